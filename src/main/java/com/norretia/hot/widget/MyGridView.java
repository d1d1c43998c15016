/*
 * Adds no behaviour of its own. All measuring comes from QGridView, so the grid grows to show
 * every row inside its scrolling screen.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norretia.hot.util.QGridView;

/**
 * The full-height grid of the search and enjoy screens: the same view as util.QGridView.
 */
public class MyGridView extends QGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
