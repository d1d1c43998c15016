// Stand-in for Android-PickerView's wheel (com.bigkoo.pickerview.lib.WheelView, in the modified form the app
// calls), written from the app's calls. It shows the adapter's items as a vertical wheel: the middle row,
// between two divider lines, is the selected item, drawn in the centre colour and size; the other rows use
// the outer colour and size and fade with distance. A drag or fling turns the wheel and it settles on a
// row; a tap on a row turns it there. setPaintOutColor sets those colours, sizes and the divider.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.norretia.hot.R;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter mAdapter;
    private boolean mCyclic = true;
    private float mLineSpacingMultiplier = 1.6f;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    private float mTextSizeCenter;
    private float mTextSizeOut;
    private float mDividerWidth;
    private int mDividerColor = 0xFFD5D5D5;
    private int mGravity = Gravity.CENTER;

    private final Paint mPaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Position of the wheel in items: 2.0 means item 2 sits in the middle row. */
    private float mPosition;
    private final OverScroller mScroller;
    private boolean mSettling;
    private int mScrollerLastY;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchY;
    private float mDownY;
    private boolean mMoved;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSizeOut = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        mTextSizeCenter = mTextSizeOut;
        mDividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview);
            mGravity = a.getInt(R.styleable.pickerview_pickerview_gravity, mGravity);
            mTextColorOut = a.getColor(R.styleable.pickerview_pickerview_textColorOut, mTextColorOut);
            mTextColorCenter = a.getColor(R.styleable.pickerview_pickerview_textColorCenter, mTextColorCenter);
            mDividerColor = a.getColor(R.styleable.pickerview_pickerview_dividerColor, mDividerColor);
            mTextSizeOut = a.getDimension(R.styleable.pickerview_pickerview_textSize, mTextSizeOut);
            mTextSizeCenter = mTextSizeOut;
            mLineSpacingMultiplier = a.getFloat(R.styleable.pickerview_pickerview_lineSpacingMultiplier, mLineSpacingMultiplier);
            a.recycle();
        }
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        updatePaints();
    }

    private void updatePaints() {
        mPaintOut.setColor(mTextColorOut);
        mPaintOut.setTextSize(mTextSizeOut);
        mPaintCenter.setColor(mTextColorCenter);
        mPaintCenter.setTextSize(mTextSizeCenter);
        mPaintDivider.setColor(mDividerColor);
        mPaintDivider.setStrokeWidth(mDividerWidth);
        Paint.Align align = mGravity == Gravity.LEFT ? Paint.Align.LEFT
                : (mGravity == Gravity.RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
        mPaintOut.setTextAlign(align);
        mPaintCenter.setTextAlign(align);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        mSettling = false;
        mPosition = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            mLineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Sets the look of the wheel: the colour of the outer rows, the colour of the selected row, the text
     * size of the selected row, the text size of the outer rows (both in px), the divider line's width in
     * px and its colour.
     */
    public void setPaintOutColor(int textColorOut, int textColorCenter, float textSizeCenter, float textSizeOut,
                                 float dividerWidth, int dividerColor) {
        mTextColorOut = textColorOut;
        mTextColorCenter = textColorCenter;
        mTextSizeCenter = textSizeCenter;
        mTextSizeOut = textSizeOut;
        mDividerWidth = dividerWidth;
        mDividerColor = dividerColor;
        updatePaints();
        requestLayout();
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(index, n - 1));
    }

    public int getCurrentItem() {
        return normalize(Math.round(mPosition));
    }

    public void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        mSettling = false;
        mPosition = normalize(currentItem);
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = (mTextSizeCenter > mTextSizeOut ? mPaintCenter : mPaintOut).getFontMetrics();
        float h = (fm.descent - fm.ascent) * mLineSpacingMultiplier;
        return h > 0 ? h : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mPaintDivider);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mPaintDivider);
        int n = count();
        if (n == 0) {
            return;
        }
        float x;
        if (mGravity == Gravity.LEFT) {
            x = getPaddingLeft();
        } else if (mGravity == Gravity.RIGHT) {
            x = getWidth() - getPaddingRight();
        } else {
            x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        }
        int base = (int) Math.floor(mPosition);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (!mCyclic && (index < 0 || index >= n)) {
                continue;
            }
            float offset = (index - mPosition) * itemHeight;
            float distance = Math.abs(offset) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance > 1f) {
                continue;
            }
            Object item = mAdapter.getItem(normalize(index));
            String text = item == null ? "" : item.toString();
            boolean center = Math.abs(offset) < itemHeight / 2f;
            Paint paint = center ? mPaintCenter : mPaintOut;
            int color = center ? mTextColorCenter : mTextColorOut;
            paint.setAlpha((int) (Color.alpha(color) * (center ? 1f : Math.max(0.25f, 1f - distance))));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = centerY + offset - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, x, baseline, paint);
            paint.setColor(color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mDownY = mLastTouchY = event.getY();
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                mPosition = clampPosition(mPosition - dy / itemHeight);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float vy = mVelocityTracker.getYVelocity();
                if (!mMoved) {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    settleTo(Math.round(mPosition) + rows);
                } else if (Math.abs(vy) > mMinFling) {
                    mScrollerLastY = 0;
                    int range = (int) (itemHeight * Math.max(count(), 1) * 4);
                    mScroller.fling(0, 0, 0, (int) -vy, 0, 0, -range, range);
                    mSettling = false;
                    postInvalidateOnAnimation();
                } else {
                    settleTo(Math.round(mPosition));
                }
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(mPosition));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float clampPosition(float position) {
        if (mCyclic) {
            return position;
        }
        return Math.max(0, Math.min(position, count() - 1));
    }

    private void settleTo(int index) {
        if (!mCyclic) {
            index = Math.max(0, Math.min(index, count() - 1));
        }
        float itemHeight = itemHeight();
        mScroller.forceFinished(true);
        mScrollerLastY = 0;
        mScroller.startScroll(0, 0, 0, Math.round((index - mPosition) * itemHeight), 250);
        mSettling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        float itemHeight = itemHeight();
        int y = mScroller.getCurrY();
        mPosition = clampPosition(mPosition + (y - mScrollerLastY) / itemHeight);
        mScrollerLastY = y;
        if (mScroller.isFinished()) {
            if (mSettling) {
                mSettling = false;
                mPosition = clampPosition(Math.round(mPosition));
                if (mCyclic && count() > 0) {
                    mPosition = normalize(Math.round(mPosition));
                }
            } else {
                settleTo(Math.round(mPosition));
            }
        } else if (!mCyclic && !mSettling && (mPosition <= 0 || mPosition >= count() - 1)) {
            settleTo(Math.round(mPosition));
        }
        postInvalidateOnAnimation();
    }
}
