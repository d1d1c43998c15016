/*
 * Lets a caller switch off vertical scrolling of a RecyclerView's linear layout at runtime by
 * reporting that it cannot scroll.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off (while an outer view
 * scrolls instead).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal orientation still never scrolls vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
