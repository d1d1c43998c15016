/*
 * Animates the current window's alpha between full and half brightness. setBright stores the
 * target in one static flag, and toggleBright animates from the window's present alpha to that
 * target.
 */
package com.norretia.hot.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup and brings it back: setBright(false) then toggleBright dims to
 * half, setBright(true) then toggleBright restores full brightness, each in a short animation of
 * the window's alpha.
 */
public class MaskUtil {

    private static final float DIM = 0.5f;
    private static final long DURATION = 300;

    /**
     * Shared by all activities and read by toggleBright, so setBright must be called first.
     */
    private static boolean sBright = true;

    public static void setBright(boolean bright) {
        sBright = bright;
    }

    public static void toggleBright(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final Window window = activity.getWindow();
        // Starting from the present alpha means a call whose target is already reached runs a 300
        // ms animation that changes nothing.
        final float from = window.getAttributes().alpha;
        final float to = sBright ? 1f : DIM;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // setAttributes must be called again, because changing lp alone does not update
                // the window.
                lp.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        animator.start();
    }
}
