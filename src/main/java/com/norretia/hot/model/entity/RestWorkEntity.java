/*
 * Pairs two HolidWorkEntity values, holidays and workdays, with an error message; errorMsg has no
 * setter, while both paired fields can also be set directly.
 */
package com.norretia.hot.model.entity;

public class RestWorkEntity {


    private HolidWorkEntity holidays;
    private HolidWorkEntity workdays;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public HolidWorkEntity getHolidays() {
        return holidays;
    }

    public void setHolidays(HolidWorkEntity holidays) {
        this.holidays = holidays;
    }

    public HolidWorkEntity getWorkdays() {
        return workdays;
    }

    public void setWorkdays(HolidWorkEntity workdays) {
        this.workdays = workdays;
    }

}
