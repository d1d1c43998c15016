/*
 * Formats byte counts as text and compares doubles within a fixed tolerance.
 */
package com.norretia.hot.util;

import java.util.Locale;

/**
 * Small number helpers: a readable size of a download and a safe comparison of decimals.
 */
public class MathUtils {

    private static final double EPSILON = 1e-6;

    /**
     * The byte count as text: below 1 MB in KB, else in MB, with two decimals (e.g. "1.50MB").
     */
    public static String getDataSize(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        double kb = bytes / 1024.0;
        // 1536 bytes is 1.5 KB and prints 1.50KB. 1572864 bytes is 1536 KB, which is over the
        // limit, so it prints 1.50MB. Negative counts print 0.00KB.
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        return String.format(Locale.US, "%.2fMB", kb / 1024.0);
    }

    /**
     * True when a and b differ by less than one millionth.
     */
    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
