/*
 * Read-only nested lists: one year, its months, and for each month a list of day strings.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Holidays or extra workdays of one year, by month (part of RestWorkEntity).
 */
public class HolidWorkEntity {
    private String year;
    private List<MonthsBean> months;

    public String getYear() {
        return year;
    }

    public List<MonthsBean> getMonths() {
        return months;
    }

    public static class MonthsBean {
        private String month;
        /**
         * Days and months are strings, so matching them against int calendar values needs parsing
         * first.
         */
        private List<String> day;

        public String getMonth() {
            return month;
        }

        public List<String> getDay() {
            return day;
        }
    }
}
