/*
 * Answers two screen-shape questions. hasNotchScreen prefers the platform's display cutout, which
 * is known only once the window is attached. Otherwise it tries vendor-specific checks in turn;
 * each one uses reflection or a system feature and returns false on any failure. isAllScreenDevice
 * compares the sides of the real display size, which includes the system bars.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Tells whether the screen has a notch (fringe) and whether it is a tall full-screen display.
 */
public class FringeUtil {

    /**
     * True when the screen has a notch: the platform's display cutout from API 28, otherwise the
     * vendor checks (Huawei, Xiaomi, Oppo, Vivo).
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28 && activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            // Root insets are null before the view is attached, and in that case the vendor checks
            // run even on API 28 and above.
            if (insets != null) {
                return insets.getDisplayCutout() != null;
            }
        }
        return hasNotchHuawei(activity) || hasNotchXiaomi() || hasNotchOppo(activity) || hasNotchVivo(activity);
    }

    /**
     * True when the real screen is at least 1.97 times as tall as it is wide (18:9 and longer).
     */
    public static boolean isAllScreenDevice(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // A 1080x2160 screen gives 2.0 and counts. A 1080x1920 screen gives about 1.78 and does
        // not. A zero short side returns false instead of dividing.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    private static boolean hasNotchHuawei(Context context) {
        if (context == null) {
            return false;
        }
        // Catching Throwable also covers a missing class or method, so on other devices the check
        // simply answers false.
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            return (Boolean) m.invoke(c);
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean hasNotchXiaomi() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("getInt", String.class, int.class);
            // Reads a system property through the hidden SystemProperties class. The default of 0
            // means an absent property reads as no notch.
            return (Integer) m.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean hasNotchOppo(Context context) {
        // A plain feature query that needs no reflection.
        return context != null && context.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVivo(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            return (Boolean) m.invoke(c, 0x00000020);
        } catch (Throwable e) {
            return false;
        }
    }
}
