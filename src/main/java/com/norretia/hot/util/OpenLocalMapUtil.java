/*
 * Turns a Baidu point into the Gaode coordinate system so it can be handed to a Gaode map; the one
 * method is a pure calculation that keeps no state.
 */
package com.norretia.hot.util;

/**
 * Converts map coordinates between systems before handing a point to another map app.
 */
public class OpenLocalMapUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Converts a Baidu (BD-09) point to the GCJ-02 system the Gaode map uses.
     *
     * @return {latitude, longitude} in GCJ-02
     */
    public static double[] bdToGaoDe(double bdLat, double bdLon) {
        // The offsets come off first. Then the radius and the angle each get a small wave-shaped
        // correction before the point is turned back into two coordinates.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // sin gives the latitude and cos the longitude, which matches the {lat, lon} order of the
        // returned array.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
