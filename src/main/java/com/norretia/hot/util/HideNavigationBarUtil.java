/*
 * Sets immersive-sticky system UI flags on an activity's decor view to hide the navigation bar.
 * hideNavigationBar simply delegates to hideBar.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the navigation bar of an activity (it comes back for a while on a swipe from the edge).
 */
public class HideNavigationBarUtil {

    private static final int FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * Hides the navigation bar; called again whenever the system may have shown it.
     */
    public static void hideNavigationBar(Activity activity) {
        hideBar(activity);
    }

    /**
     * Hides the navigation bar again, e.g. after a dialog closed.
     */
    public static void hideBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs the flags into the current ones, so other system UI flags set by the activity are
        // kept, and calling it twice does no harm.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | FLAGS);
    }
}
