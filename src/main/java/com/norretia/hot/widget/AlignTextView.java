/*
 * Draws its text one character at a time and puts equal extra space between the characters, so the
 * line fills the width inside the padding. Text it cannot justify falls back to the normal
 * TextView drawing.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * A one-line label justified across its width (两端对齐): the characters are spread so that the
 * first touches the left edge and the last the right edge, so labels of different lengths line
 * up in a column.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Fewer than two characters leave no gap to widen, and with one character the gap formula
        // below would divide by zero.
        if (text == null || text.length() < 2 || available <= 0) {
            super.onDraw(canvas);
            return;
        }
        String s = text.toString();
        TextPaint paint = getPaint();
        // The paint's color and drawable state are set by hand because this path draws the text
        // itself, so the current text color for the view's state must be applied here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float textWidth = paint.measureText(s);
        // Text that already fills the room, or is wider than it, is left to TextView's own
        // drawing.
        if (textWidth >= available) {
            super.onDraw(canvas);
            return;
        }
        // For example, "姓名" measuring 28 px in 100 px of room gets one gap of 72 px, which puts
        // the second character against the right edge.
        float gap = (available - textWidth) / (s.length() - 1);
        // Centres the text vertically by putting the midpoint of ascent and descent on the middle
        // of the content area; the view's gravity is not used.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (paint.descent() + paint.ascent()) / 2f;
        float x = getPaddingLeft();
        for (int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
