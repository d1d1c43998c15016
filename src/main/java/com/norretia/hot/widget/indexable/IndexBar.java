/*
 * Draws the index letters in a column, centred vertically inside the padding, and turns a touch
 * position into a letter index using the same row height as drawing. IndexableLayout supplies the
 * letters through setIndexList and listens for touches to scroll the list and show the overlay.
 * The touched letter is highlighted, and it stays highlighted after the finger lifts until another
 * letter is touched or a new list is set.
 */
package com.norretia.hot.widget.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of index letters at the side of the list. Touching or dragging over it reports the
 * letter under the finger; lifting the finger reports the end of the touch.
 */
class IndexBar extends View {

    interface OnIndexTouchListener {
        void onIndexTouch(int index, String letter);

        void onTouchEnd();
    }

    private final List<String> mIndexList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mSpace;
    /**
     * -1 means no letter is highlighted; setIndexList resets it because the old index may not
     * exist in the new list.
     */
    private int mSelectionPosition = -1;
    private OnIndexTouchListener mListener;

    IndexBar(Context context) {
        super(context);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mSpace = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(12 * scaled);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mFocusPaint.setColor(Color.parseColor("#3F51B5"));
        mFocusPaint.setTextSize(12 * scaled);
        mFocusPaint.setTextAlign(Paint.Align.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    void setIndexList(List<String> letters) {
        mIndexList.clear();
        mIndexList.addAll(letters);
        mSelectionPosition = -1;
        // onMeasure sizes the bar from the letters, so a new list needs a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    List<String> getIndexList() {
        return mIndexList;
    }

    void setOnIndexTouchListener(OnIndexTouchListener listener) {
        mListener = listener;
    }

    void setSelection(int position) {
        if (mSelectionPosition != position) {
            mSelectionPosition = position;
            invalidate();
        }
    }

    /**
     * Row height for both drawing and hit testing; at density and scaledDensity 3 it is 36 + 12 =
     * 48 px.
     */
    private float letterHeight() {
        return mPaint.getTextSize() + mSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String s : mIndexList) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(s));
        }
        // The +1 makes up for truncating the widest letter's float width to an int.
        int width = (int) (maxWidth + getPaddingLeft() + getPaddingRight()) + 1;
        int wanted = (int) (letterHeight() * mIndexList.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    private float top() {
        float content = letterHeight() * mIndexList.size();
        // Centres the letters when they fit, otherwise starts them at the top padding: a 1000 px
        // bar with 27 rows of 48 px holds 1296 px of content, (1000 - 1296) / 2 is negative, and
        // the top padding wins.
        return Math.max(getPaddingTop(), (getHeight() - content) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = letterHeight();
        float y = top();
        float x = getWidth() / 2f;
        for (int i = 0; i < mIndexList.size(); i++) {
            Paint p = i == mSelectionPosition ? mFocusPaint : mPaint;
            // drawText takes a baseline, so adding the text size puts each letter below its row's
            // top rather than above it.
            canvas.drawText(mIndexList.get(i), x, y + h * i + mPaint.getTextSize(), p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexList.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates, and the clamp then maps drags above the first letter or
                // below the last one onto those letters; e.g. y - top = 100 with 48 px rows gives
                // index 2.
                int index = (int) ((event.getY() - top()) / letterHeight());
                index = Math.max(0, Math.min(mIndexList.size() - 1, index));
                setSelection(index);
                if (mListener != null) {
                    mListener.onIndexTouch(index, mIndexList.get(index));
                }
                // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onTouchEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
