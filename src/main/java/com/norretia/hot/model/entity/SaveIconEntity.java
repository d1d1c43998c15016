/*
 * Holds only the reply's error message, which is null when the reply carries none.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to saving the avatar (100000020).
 */
public class SaveIconEntity {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
