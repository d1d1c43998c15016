/*
 * Reply wrapper that exposes only an error message string and has no setter.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to changing the e-mail address (100000022).
 */
public class EmailEntity {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
