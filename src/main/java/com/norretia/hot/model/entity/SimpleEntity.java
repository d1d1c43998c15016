package com.norretia.hot.model.entity;

/**
 * Reply that carries only an error message (100000058).
 */
public class SimpleEntity {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
