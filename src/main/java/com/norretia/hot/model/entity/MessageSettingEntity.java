/*
 * Holds only the reply's error message, which Gson leaves null when the reply has no errorMsg key.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to saving the message settings (100000007). The screen reads the error as
 * getRespBizMsg().getErrorMsg(); the reply body already is respBizMsg, so getRespBizMsg() returns it.
 */
public class MessageSettingEntity {
    private String errorMsg;

    public MessageSettingEntity getRespBizMsg() {
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
