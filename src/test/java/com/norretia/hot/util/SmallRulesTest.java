/*
 * Plain JUnit tests of static helpers that need no Android runtime. They cover the BD-09 to GCJ-02
 * point conversion, readable download sizes, tolerant number comparison and the file extension
 * used as the upload type.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Coordinate conversion for the Gaode map, download sizes, decimal comparison and upload file types. */
public class SmallRulesTest {

    @Test
    public void baiduPointsConvertToGcj02() {
        // Tiananmen: BD-09 (39.915119, 116.403963) is GCJ-02 (about 39.908720, 116.397573).
        double[] p = OpenLocalMapUtil.bdToGaoDe(39.915119, 116.403963);
        // The 2e-4 degree tolerance allows for the approximate conversion against the expected
        // point.
        assertEquals(39.90872, p[0], 2e-4);
        assertEquals(116.39757, p[1], 2e-4);
    }

    @Test
    public void sizesAndDecimals() {
        // Sizes below one megabyte are shown in kilobytes with two decimals, so 1023 KB stays in
        // KB while 1536 KB becomes 1.50MB.
        assertEquals("0.50KB", MathUtils.getDataSize(512));
        assertEquals("1023.00KB", MathUtils.getDataSize(1023 * 1024));
        assertEquals("1.50MB", MathUtils.getDataSize(1536 * 1024));
        // isEqual is exercised on a float sum that carries rounding, on a double compared with an
        // int, and on values that really differ.
        assertTrue(MathUtils.isEqual(0.1f + 0.2f, 0.3f));
        assertTrue(MathUtils.isEqual(-2.0, -2));
        assertFalse(MathUtils.isEqual(0.5f, 0));
    }

    @Test
    public void fileTypeIsTheExtension() {
        // Only the text after the last dot of the file name counts, so a dot in a folder name is
        // ignored, and a name with no dot, or null, gives the empty string.
        assertEquals("jpg", UpdateUtil.getFileType("/sdcard/DCIM/a.b/photo.jpg"));
        assertEquals("png", UpdateUtil.getFileType("x.png"));
        assertEquals("", UpdateUtil.getFileType("/sdcard/a.b/noext"));
        assertEquals("", UpdateUtil.getFileType(null));
    }
}
