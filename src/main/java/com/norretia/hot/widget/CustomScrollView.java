/*
 * Passes every scroll position change of the NestedScrollView to one optional listener, after the
 * base class has handled it.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that reports every scroll change to its Callbacks.
 */
public class CustomScrollView extends NestedScrollView {

    /**
     * Holds at most one listener: setting another replaces it, and null turns reporting off.
     */
    private Callbacks mCallbacks;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the view's scroll state is already current when the
        // listener runs.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(x, y, oldx, oldy);
        }
    }

    /**
     * Receives the new and previous scroll offsets in pixels; y minus oldy is the distance just
     * scrolled.
     */
    public interface Callbacks {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
