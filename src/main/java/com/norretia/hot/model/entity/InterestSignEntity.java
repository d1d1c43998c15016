/*
 * One flat, read-only reply shape shared by several calls, so any field absent from a given reply
 * stays null. All values, counts and times included, are strings and must be parsed before
 * arithmetic.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to the interest, collect, booking-state and booking calls (100000012/13/17/41).
 */
public class InterestSignEntity {
    private String status;
    private String signtype;
    private String crmCode;
    private String currentTime;
    private String interestStatus;
    private String interestCount;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public String getSigntype() {
        return signtype;
    }

    public String getCrmCode() {
        return crmCode;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getInterestStatus() {
        return interestStatus;
    }

    public String getInterestCount() {
        return interestCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
