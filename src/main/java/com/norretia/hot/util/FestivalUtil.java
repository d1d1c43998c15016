/*
 * Looks up a day's festival name in two tables keyed by month and day as four digits. Lunar
 * festivals are checked first through the platform's Chinese calendar, then solar ones, then a
 * computed Qingming date. getFestival builds the key with twoDigits, while getLunarFestival first
 * converts the Gregorian day to its lunar month and day. A lunar festival wins when both kinds
 * fall on the same day.
 */
package com.norretia.hot.util;

import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.GregorianCalendar;

/**
 * Names the festival of a day for the booking calendar: the lunar festivals (春节 ... 腊八节),
 * then the solar ones (元旦 ... 圣诞节), then 清明节. The name of the Spring Festival is "春节",
 * which R.string.newYear must equal (the calendar marks the day before it as 除夕).
 */
public class FestivalUtil {

    private static final String[][] SOLAR = {
            {"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"}, {"0312", "植树节"},
            {"0401", "愚人节"}, {"0501", "劳动节"}, {"0504", "青年节"}, {"0601", "儿童节"},
            {"0701", "建党节"}, {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"},
            {"1224", "平安夜"}, {"1225", "圣诞节"}};

    private static final String[][] LUNAR = {
            {"0101", "春节"}, {"0115", "元宵节"}, {"0505", "端午节"}, {"0707", "七夕"},
            {"0715", "中元节"}, {"0815", "中秋节"}, {"0909", "重阳节"}, {"1208", "腊八节"}};

    /**
     * The festival on year-month-day (month 1..12), or "" when there is none. Lunar festivals
     * need API 24 (the platform's Chinese calendar); below it only solar ones are named.
     */
    public static String getFestival(int year, int month, int day) {
        String lunar = getLunarFestival(year, month, day);
        if (lunar.length() > 0) {
            return lunar;
        }
        String key = twoDigits(month) + twoDigits(day);
        for (String[] f : SOLAR) {
            if (f[0].equals(key)) {
                return f[1];
            }
        }
        if (month == 4 && day == getQingMingDay(year)) {
            return "清明节";
        }
        return "";
    }

    /**
     * The lunar festival on that day, or "".
     */
    static String getLunarFestival(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return "";
        }
        ChineseCalendar chinese = new ChineseCalendar();
        // Noon is used so that the converted instant sits well inside the requested day.
        chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        // Days in a leap month never match, so a repeated lunar month does not name its festival a
        // second time.
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            return "";
        }
        // ChineseCalendar.MONTH is zero-based like Calendar, so adding one gives 01 for the first
        // lunar month.
        String key = twoDigits(chinese.get(ChineseCalendar.MONTH) + 1) + twoDigits(chinese.get(ChineseCalendar.DAY_OF_MONTH));
        for (String[] f : LUNAR) {
            if (f[0].equals(key)) {
                return f[1];
            }
        }
        return "";
    }

    /**
     * The April day of the Qingming solar term, by the usual rule for 1901..2099:
     * floor(y * 0.2422 + C) - floor(y / 4), with y the last two digits of the year and C 4.81
     * in the 21st century, 5.59 in the 20th.
     */
    static int getQingMingDay(int year) {
        int y = year % 100;
        double c = year >= 2000 ? 4.81 : 5.59;
        // For a 21st-century year ending in 10: y is 10, and 10*0.2422+4.81 is 7.232, which floors
        // to 7. Subtracting 10/4, which is 2, gives April 5.
        return (int) Math.floor(y * 0.2422 + c) - y / 4;
    }

    private static String twoDigits(int n) {
        // Pads to two digits so that the keys compare as text, e.g. 5 becomes 05.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private FestivalUtil() {
    }
}
