/*
 * Checks FestivalUtil.getFestival, which maps a Gregorian year, month and day to a festival name,
 * or to the empty string when the day has none. Lunar festivals land on different Gregorian dates
 * each year, so each one is pinned to a date in a given year. Solar festivals fall on fixed dates,
 * and Qingming moves by a day between years.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The festival names the booking calendar shows: lunar first, then solar, then Qingming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FestivalUtilTest {

    @Test
    public void lunarFestivalsFollowTheChineseCalendar() {
        // The same festival falls on 10 February 2024 and 29 January 2025, so the result depends
        // on the year and not only on the month and day.
        assertEquals("春节", FestivalUtil.getFestival(2024, 2, 10));
        assertEquals("春节", FestivalUtil.getFestival(2025, 1, 29));
        assertEquals("元宵节", FestivalUtil.getFestival(2025, 2, 12));
        assertEquals("端午节", FestivalUtil.getFestival(2024, 6, 10));
        assertEquals("七夕", FestivalUtil.getFestival(2024, 8, 10));
        assertEquals("中秋节", FestivalUtil.getFestival(2024, 9, 17));
        assertEquals("中秋节", FestivalUtil.getFestival(2025, 10, 6));
        assertEquals("重阳节", FestivalUtil.getFestival(2024, 10, 11));
    }

    @Test
    public void solarFestivalsAndQingming() {
        assertEquals("元旦", FestivalUtil.getFestival(2024, 1, 1));
        assertEquals("劳动节", FestivalUtil.getFestival(2025, 5, 1));
        assertEquals("国庆节", FestivalUtil.getFestival(2024, 10, 1));
        assertEquals("圣诞节", FestivalUtil.getFestival(2024, 12, 25));
        assertEquals("清明节", FestivalUtil.getFestival(2024, 4, 4));
        assertEquals("清明节", FestivalUtil.getFestival(2023, 4, 5));
        // 4 April is Qingming in 2024 but not in 2023, so that date is worked out per year; a day
        // with no festival gives the empty string, never null.
        assertEquals("", FestivalUtil.getFestival(2023, 4, 4));
        assertEquals("", FestivalUtil.getFestival(2024, 3, 20));
    }
}
