/*
 * Holds a step value, a date and an error message, all strings with getters only, so they are
 * filled solely by reflection.
 */
package com.norretia.hot.model.entity;

public class StepEntity {
    private String step;
    private String errorMsg;

    private String currentDate;

    public String getStep() {
        return step;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCurrentDate() {
        return currentDate;
    }
}
