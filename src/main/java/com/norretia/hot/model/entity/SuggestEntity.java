/*
 * Carries an error message with a getter and setter, plus a feedbackCount string that has no
 * accessor.
 */
package com.norretia.hot.model.entity;

public class SuggestEntity {
    private String errorMsg;

    private String feedbackCount;

    public String  getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
