/*
 * Replaces the smooth scroller used by smoothScrollToPosition with one whose time per pixel comes
 * from a factor the caller switches between slow and fast. The factor is read when the scroller
 * works out its speed, so setSpeedSlow or setSpeedFast should be called before
 * smoothScrollToPosition.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smooth scrolls run at a speed the caller picks: slow while a voice
 * reply is being shown, fast otherwise.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * A larger factor means more milliseconds per pixel, so SLOW scrolls four times slower than
     * FAST.
     */
    private static final float SLOW = 1.2f;
    private static final float FAST = 0.3f;

    private float mMillisPerPixelFactor = FAST;

    public ScrollSpeedLinearLayoutManger(Context context) {
        // Always vertical and never reversed.
        super(context, VERTICAL, false);
    }

    public void setSpeedSlow() {
        mMillisPerPixelFactor = SLOW;
    }

    public void setSpeedFast() {
        mMillisPerPixelFactor = FAST;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from the layout manager; the scroller
                // needs it to reach a target that is off screen.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            // At 480 dpi, FAST gives 0.3 × 25 / 480 ≈ 0.0156 ms per pixel, so 1000 px take about
            // 16 ms; SLOW makes that about 62 ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: the factor times the platform's 25 ms per inch.
                return mMillisPerPixelFactor * 25f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
