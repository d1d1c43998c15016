/*
 * Checks DateUtils' parsing and formatting of the server's yyyy-MM-dd HH:mm:ss strings, its
 * time-ago text and its one-day check, plus its handling of null and bad input. Every case uses
 * fixed dates, so no result depends on the clock.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/** The server's time formats as the screens parse and show them. */
public class DateUtilsTest {

    @Test
    public void parsesTheServerFormatsAndToleratesBadInput() {
        // 2026-05-01 is a Friday, which dateToStrYMdE shows as 周五.
        Date date = DateUtils.stringToDate("2026-05-01 08:30:00");
        assertEquals("2026年05月01日", DateUtils.dateToString_cyMd(date));
        assertEquals("2026年05月01日 08:30", DateUtils.dateToStrYmdh(date));
        assertEquals("2026年05月01日 周五", DateUtils.dateToStrYMdE(date));
        assertEquals("2026-05-01", DateUtils.dateToString_y_M_d(DateUtils.stringToDate_y_M_d("2026-05-01")));
        // dateToMillion parses the same format, so its millis equal those of the parsed Date.
        assertEquals(date.getTime(), DateUtils.dateToMillion("2026-05-01 08:30:00"));
        // Unparseable or null text gives null rather than an exception, a null Date formats as
        // empty text, and empty text gives 0 millis.
        assertNull(DateUtils.stringToDate("not a date"));
        assertNull(DateUtils.stringToDate(null));
        assertEquals("", DateUtils.dateToString_cyMd(null));
        assertEquals(0, DateUtils.dateToMillion(""));
    }

    @Test
    public void publishTimeReadsAsTimeAgoFromTheServerNow() {
        Date now = DateUtils.stringToDate("2026-05-10 12:00:00");
        // 30 seconds reads as 刚刚, and 5 minutes, 3 hours and 2 days each use their own unit. At 39
        // days (2026-04-01 to 2026-05-10) the text falls back to the plain date.
        assertEquals("刚刚", DateUtils.dateToBeforeStr(now, DateUtils.stringToDate("2026-05-10 11:59:30")));
        assertEquals("5分钟前", DateUtils.dateToBeforeStr(now, DateUtils.stringToDate("2026-05-10 11:55:00")));
        assertEquals("3小时前", DateUtils.dateToBeforeStr(now, DateUtils.stringToDate("2026-05-10 09:00:00")));
        assertEquals("2天前", DateUtils.dateToBeforeStr(now, DateUtils.stringToDate("2026-05-08 12:00:00")));
        assertEquals("2026-04-01", DateUtils.dateToBeforeStr(now, DateUtils.stringToDate("2026-04-01 12:00:00")));
    }

    @Test
    public void cityListRefreshesOnceADayHasPassed() {
        // Four hours apart on the same date gives false, and a later date 28 hours on gives true.
        assertFalse(DateUtils.judgmentDate("2026-05-10 12:00:00", "2026-05-10 08:00:00"));
        assertTrue(DateUtils.judgmentDate("2026-05-11 12:00:00", "2026-05-10 08:00:00"));
    }
}
