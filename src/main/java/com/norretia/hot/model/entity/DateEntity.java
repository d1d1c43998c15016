/*
 * Mutable cell for a calendar grid, filled entirely through setters. The Date and the separate
 * year, month and day fields are set independently and never checked against one another, so the
 * code that builds a cell must keep them consistent. The day is a string, while year and month are
 * ints.
 */
package com.norretia.hot.model.entity;

import java.util.Date;

/**
 * One cell of the booking calendar (built locally, not JSON).
 */
public class DateEntity {
    private Date date;
    private int year;
    private int month;
    private String day;
    private int week;
    private int monthPosition;
    /**
     * festival and work stay null unless set, so readers must handle a missing value.
     */
    private String festival;
    /**
     * itemState and itemType are plain ints with no checks in this class; their meanings belong to
     * the code that sets them.
     */
    private int itemState;
    private int itemType;
    /**
     * Defaults to false, so a cell cannot be selected until setCanSelect(true) is called.
     */
    private boolean canSelect;
    private String work;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
