/*
 * Picks a greeting from the device's current hour of day, read in the local time zone.
 */
package com.norretia.info.member.thappy.util;

import java.util.Calendar;

/**
 * Time helpers.
 */
public class TimeUtils {

    /** The greeting for this time of day, shown after the masked phone. */
    public static String getTimeFrame() {
        // HOUR_OF_DAY runs from 0 to 23; for example 13 falls in the 12–14 band, and any hour from
        // 18 through 4 reaches the last return.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 9) {
            return "早上好";
        } else if (hour >= 9 && hour < 12) {
            return "上午好";
        } else if (hour >= 12 && hour < 14) {
            return "中午好";
        } else if (hour >= 14 && hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }
}
