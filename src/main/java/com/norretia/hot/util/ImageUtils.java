/*
 * Turns a bitmap into size-limited JPEG Base64 text for uploads.
 */
package com.norretia.hot.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers for uploads.
 */
public class ImageUtils {

    /**
     * JPEG-compresses bitmap and returns it as Base64 text (no line breaks). The quality starts at
     * 90 and drops in steps of 10 (not below 10) until the JPEG is at most maxKb kilobytes.
     * Returns "" for a null bitmap.
     */
    public static String compressBitmap2Base64(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division floors the size, so 120.9 KB counts as 120. At quality 10 the loop
        // stops even if the result is still larger than maxKb. With maxKb 100 and a 250 KB first
        // try, quality falls to 80, then 70, and so on.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
