/*
 * Detects the Flyme system, first by the build display string and then by the device manufacturer.
 */
package com.norretia.hot.util;

import android.os.Build;

/**
 * Tells the vendor system the phone runs.
 */
public class CheckRomUtils {

    /**
     * True on Meizu's Flyme.
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase().contains("flyme")) {
            return true;
        }
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
