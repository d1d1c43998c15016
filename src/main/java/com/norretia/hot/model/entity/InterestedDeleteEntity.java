/*
 * Holds only the error message from the reply; it is null when the reply has none.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to deleting interests (100000051).
 */
public class InterestedDeleteEntity {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
