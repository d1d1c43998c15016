/*
 * Draws a circular progress ring for a SmartRefreshLayout header and drives it from the layout's
 * callbacks. onMoving follows the pull; onStateChanged starts a spin or a fill when refreshing
 * begins and resets on None or PullDownToRefresh; onFinish shows a full ring. onDraw reads the
 * progress and start angle as shared state, and at most one ValueAnimator runs, because every
 * start cancels the one before. While the first-view flag is set, the fill replaces the spin and
 * pull tracking is blocked; only setmIsFirst clears the flag.
 */
package com.norretia.hot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The home page's pull-to-refresh header: a ring that fills as the page is pulled, spins while
 * refreshing and closes full for {@link #getFinishDuration()} ms when the refresh ends. After
 * {@link #setFirstView()} (first install, or first visit of the day) the next refresh is a show
 * only: the ring fills by itself, and the caller skips the request while {@link #ismIsFirst()}.
 */
public class ProgressRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Also the value onFinish returns, so the layout keeps the finished ring on screen for that
     * long.
     */
    private static final int FINISH_DURATION = 400;
    /**
     * The height asked for when the parent does not fix one.
     */
    private static final int DEFAULT_HEIGHT_DP = 60;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Fraction of the ring to draw, from 0 to 1; at 0 only the track is drawn.
     */
    private float mProgress;
    /**
     * Angle in degrees where the arc begins. Canvas angles start at three o'clock and run
     * clockwise, so -90 is twelve o'clock.
     */
    private float mStartAngle = -90f;
    private boolean mIsFirst;
    /**
     * The one running animation, or null.
     */
    private ValueAnimator mAnimator;

    public ProgressRefreshHeader(Context context) {
        this(context, null);
    }

    public ProgressRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default; without this line the ring would never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(2 * density);
        // The track is a fainter full ring that sits behind the white progress arc.
        mTrackPaint.setColor(Color.parseColor("#55FFFFFF"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    /**
     * Arms the first-view show for the next refresh.
     */
    public void setFirstView() {
        mIsFirst = true;
    }

    public boolean ismIsFirst() {
        return mIsFirst;
    }

    public void setmIsFirst(boolean isFirst) {
        mIsFirst = isFirst;
    }

    /**
     * How long, in ms, the header stays open after a refresh ends.
     */
    public int getFinishDuration() {
        return FINISH_DURATION;
    }

    /** The part of the ring that is drawn, 0..1. */
    float getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent gives an exact height, the header asks for 60 dp, cut down to any
        // AT_MOST limit. At density 2 that is 120 px, or 80 px under an AT_MOST of 80.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int h = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Only a live drag drives the ring; the release, the first-view show and a running
        // animation all leave it as it is. percent is clamped to 0..1, so pulling past the trigger
        // point keeps a full ring.
        if (isDragging && !mIsFirst && !isAnimating()) {
            setProgress(Math.max(0f, Math.min(1f, percent)));
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                stopAnimation();
                // Resetting the angle puts the next arc back at twelve o'clock after a spin.
                mStartAngle = -90f;
                // PullDownToRefresh keeps the current progress so the ring goes on following the
                // pull; only None empties it.
                if (newState == RefreshState.None) {
                    setProgress(0f);
                }
                break;
            case Refreshing:
                // The first-view show fills the ring from 0 over 500 ms instead of spinning.
                if (mIsFirst) {
                    startFill();
                } else {
                    startSpin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops any spin or fill and shows a closed ring starting at twelve o'clock; the duration
        // returned is how long the layout holds it.
        stopAnimation();
        mStartAngle = -90f;
        setProgress(1f);
        return FINISH_DURATION;
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void startSpin() {
        stopAnimation();
        // A quarter ring is turned one full circle every 800 ms and repeats until stopAnimation is
        // called.
        mProgress = 0.25f;
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, an animated value of 90 puts the arc's start at 0 degrees, which is
                // three o'clock.
                mStartAngle = -90f + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void startFill() {
        stopAnimation();
        // Runs once. When it ends, progress stays at 1 and the animator stays set but not running,
        // so isAnimating is false.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        // cancel stops the updates, and clearing the field lets isAnimating report false.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An endless spin left running would keep invalidating a view that is no longer on screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A ring of radius 12 dp, centred in the header: 24 px at density 2 inside a 120 px high
        // header.
        float radius = 12 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(mOval, mTrackPaint);
        if (mProgress > 0f) {
            // The sweep is progress times 360, drawn clockwise from mStartAngle, so a progress of
            // 0.25 draws a 90 degree arc.
            canvas.drawArc(mOval, mStartAngle, 360f * mProgress, false, mArcPaint);
        }
    }
}
