/*
 * Converts between dates and the fixed text formats the app uses, all with the China locale. Every
 * public method goes through parse or format. These turn empty or unparsable text into null and a
 * null date into an empty string, so callers check for those values instead of catching
 * exceptions.
 */
package com.norretia.hot.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换。解析失败返回 null，格式化 null 返回 ""。
 */
public class DateUtils {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Date parse(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // A new SimpleDateFormat is made on each call, so no formatter state is shared between
            // calls or threads.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static Date stringToDate(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "yyyy-MM-dd"
     */
    public static Date stringToDate_y_M_d(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    /**
     * "yyyy年MM月dd日"
     */
    public static String dateToString_cyMd(Date date) {
        return format(date, "yyyy年MM月dd日");
    }

    public static String dateToString_y_M_d(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * "yyyy年MM月dd日 周一"
     */
    public static String dateToStrYMdE(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEK. A
        // Wednesday gives index 3, which is 周三.
        return format(date, "yyyy年MM月dd日") + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "yyyy年MM月dd日 HH:mm"
     */
    public static String dateToStrYmdh(Date date) {
        return format(date, "yyyy年MM月dd日 HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，解析失败为 0
     */
    public static long dateToMillion(String text) {
        Date date = stringToDate(text);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 发布时间距服务器当前时间：刚刚、x分钟前、x小时前、x天前，超过一周显示日期
     */
    public static String dateToBeforeStr(Date now, Date pub) {
        if (pub == null) {
            return "";
        }
        // A null now falls back to the device clock. A pub in the future gives a negative diff and
        // reads 刚刚.
        long diff = (now == null ? System.currentTimeMillis() : now.getTime()) - pub.getTime();
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < 60 * minute) {
            return diff / minute + "分钟前";
        } else if (diff < 24 * 60 * minute) {
            // Division truncates, so 150 minutes reads 2小时前, and 47 hours reads 1天前 at the next
            // step.
            return diff / (60 * minute) + "小时前";
        } else if (diff < 7 * 24 * 60 * minute) {
            return diff / (24 * 60 * minute) + "天前";
        }
        // Seven days or more shows the date as yyyy-MM-dd instead of a relative text.
        return dateToString_y_M_d(pub);
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间相隔满一天时为 true
     */
    public static boolean judgmentDate(String now, String stored) {
        Date nowDate = stringToDate(now);
        Date storedDate = stringToDate(stored);
        if (nowDate == null || storedDate == null) {
            // Unparsable or missing text on either side counts as a full day having passed.
            return true;
        }
        // Exactly 24 hours apart is enough. A stored time later than now gives a negative gap and
        // returns false.
        return nowDate.getTime() - storedDate.getTime() >= 24 * 60 * 60 * 1000L;
    }
}
