// Stand-in for BGASwipeBackLayout's helper (cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper), written
// from the app's calls. It puts the activity's window content in a layout that follows a swipe to the
// right (from the left edge by default, with the support library's ViewDragHelper); a swipe past the
// threshold, or backward(), finishes the activity. The Delegate hears each step.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class BGASwipeBackHelper {

    public interface Delegate {
        /** Whether this activity may be closed by a swipe at all. */
        boolean isSupportSwipeBack();

        /** The content moved; slideOffset goes from 0 (in place) to 1 (gone). */
        void onSwipeBackLayoutSlide(float slideOffset);

        /** The swipe was let go before the threshold: the content went back. */
        void onSwipeBackLayoutCancel();

        /** The swipe passed the threshold: the activity is being closed. */
        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;
    private final Delegate mDelegate;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private float mSwipeBackThreshold = 0.3f;
    private SwipeBackLayout mLayout;

    /** Kept for the app's start-up call; no view class needs special handling here. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        // The content view is usually set after this helper is made, so the window is wrapped once
        // the activity's creation has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                attach();
            }
        });
    }

    private void attach() {
        if (mLayout != null || mActivity.isFinishing() || mActivity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View top = decor.getChildAt(0);
        decor.removeView(top);
        mLayout = new SwipeBackLayout(mActivity);
        mLayout.addView(top);
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    /** The share of the width (0..1) past which a released swipe closes the activity. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
        return this;
    }

    /** True while the content is out of place (being dragged or settling). */
    public boolean isSliding() {
        return mLayout != null && mLayout.mOffset > 0;
    }

    /** Closes the activity as the back key does, sliding it out to the right. */
    public void backward() {
        mActivity.finish();
        // The real helper plays the library's own backward transition here, not the platform's
        // slide_out_right.
        mActivity.overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    /** Closes the activity after a swipe: the content is already off screen, so with no animation. */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private boolean canSwipe() {
        return mSwipeBackEnable && (mDelegate == null || mDelegate.isSupportSwipeBack());
    }

    private class SwipeBackLayout extends FrameLayout {
        private final ViewDragHelper mDragHelper;
        private float mOffset;
        private boolean mDragged;

        SwipeBackLayout(Context context) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!canSwipe()) {
                return super.onInterceptTouchEvent(ev);
            }
            try {
                return mDragHelper.shouldInterceptTouchEvent(ev);
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!canSwipe()) {
                return super.onTouchEvent(ev);
            }
            try {
                mDragHelper.processTouchEvent(ev);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public void computeScroll() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return canSwipe() && (!mIsOnlyTrackingLeftEdge || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = getWidth() == 0 ? 0 : (float) left / getWidth();
                mDragged = true;
                if (mDelegate != null) {
                    mDelegate.onSwipeBackLayoutSlide(mOffset);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean close = mOffset > mSwipeBackThreshold || (xvel > mDragHelper.getMinVelocity() && mOffset > 0);
                mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state != ViewDragHelper.STATE_IDLE || !mDragged) {
                    return;
                }
                mDragged = false;
                if (mOffset >= 1f) {
                    if (mDelegate != null) {
                        mDelegate.onSwipeBackLayoutExecuted();
                    }
                    if (!mActivity.isFinishing()) {
                        swipeBackward();
                    }
                } else if (mOffset == 0f && mDelegate != null) {
                    mDelegate.onSwipeBackLayoutCancel();
                }
            }
        }
    }
}
