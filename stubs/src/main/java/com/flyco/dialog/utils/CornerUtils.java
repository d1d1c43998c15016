/* Stand-in for FlycoDialog's CornerUtils (com.flyco.dialog is not served): rounded backgrounds for a dialog and its bottom buttons. */
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class CornerUtils {

    /** A fill of bgColor with all four corners rounded by radius px. */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bgColor);
        return drawable;
    }

    /**
     * A pressed/normal background for a button on a dialog's bottom edge: postion 0 rounds the
     * bottom-left corner, 1 the bottom-right, -1 both.
     */
    public static StateListDrawable btnSelector(float radius, int normalColor, int pressColor, int postion) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, bottomCorners(pressColor, radius, postion));
        selector.addState(new int[]{}, bottomCorners(normalColor, radius, postion));
        return selector;
    }

    private static Drawable bottomCorners(int color, float radius, int postion) {
        // Any postion other than 0, 1 or -1 gives square corners in this stub. In FlycoDialog, -2
        // rounds all four corners.
        float left = postion == 0 || postion == -1 ? radius : 0;
        float right = postion == 1 || postion == -1 ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // top-left, top-right, bottom-right, bottom-left (x, y each)
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, right, right, left, left});
        return drawable;
    }
}
