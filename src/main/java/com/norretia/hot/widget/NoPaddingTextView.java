/*
 * Builds a centred inner TextView in the constructor, copies the supported text attributes from
 * the layout onto it, and adds it as the only child. All later changes to text, size or color go
 * through getTextView; the frame itself only positions the child.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a TextView without font padding, for large numbers that must sit tight against what is
 * around them. The layout's android:text, android:textSize, android:textColor and
 * android:textStyle go to the inner TextView; callers set the text through getTextView().
 */
public class NoPaddingTextView extends FrameLayout {

    /**
     * The reads below use positions in this array (0 size, 1 style, 2 color, 3 text), so
     * reordering it means changing those reads as well.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.text};

    private final TextView mTextView;

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        // Without the font's extra top and bottom space, the text's height is just the line box,
        // so digits sit closer to the views around them.
        mTextView.setIncludeFontPadding(false);
        mTextView.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        // A size of -1 marks an absent attribute, and the TextView then keeps its default. The
        // size is applied in pixels because getDimensionPixelSize has already converted it from sp
        // or dp.
        int size = a.getDimensionPixelSize(0, -1);
        if (size > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        ColorStateList color = a.getColorStateList(2);
        if (color != null) {
            mTextView.setTextColor(color);
        }
        CharSequence text = a.getText(3);
        if (text != null) {
            mTextView.setText(text);
        }
        // Style 0 is normal; a bold or italic style from the layout is applied to the current
        // typeface.
        mTextView.setTypeface(mTextView.getTypeface(), a.getInt(1, 0));
        a.recycle();
        // Wrapped and centred, so the text sits in the middle whatever size the frame is given.
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTextView() {
        return mTextView;
    }
}
