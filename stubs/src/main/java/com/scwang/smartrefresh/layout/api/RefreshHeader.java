/* Stand-in for SmartRefreshLayout's RefreshHeader interface (com.scwang.smartrefresh 1.x is not served): a View that a SmartRefreshLayout shows above its content and tells about the pull; a header overrides only what it needs. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    /**
     * The header moved: offset px pulled (percent = offset / height), isDragging while a finger
     * pulls, maxDragHeight the furthest pull.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /** The refresh ended; returns the ms the header stays open (for its finish animation) before it closes. */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        // A header that does not override onFinish gets 0 here; in the library every header must
        // implement onFinish itself.
        return 0;
    }
}
