/*
 * Makes a grid measure itself to its full content height by swapping the parent's height limit for
 * a very large one before GridView measures.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so that it can sit inside a scrolling parent (a list
 * header or a scroll view) without scrolling itself.
 */
public class QGridView extends GridView {

    public QGridView(Context context) {
        super(context);
    }

    public QGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets GridView lay out every row and report their total height.
        // The value is shifted right by two because a MeasureSpec keeps its top two bits for the
        // mode, and a larger size would spill into them. The height the parent offers is ignored.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
