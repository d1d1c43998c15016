/*
 * Wraps an error message and a list of MessageEntity records; both have getters only, so they are
 * set only by reflection.
 */
package com.norretia.hot.model.entity;

import java.util.List;

public class MyMessageEntity {
    private String errorMsg;

    private List<MessageEntity> messageLists;

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<MessageEntity> getMessageLists() {
        return messageLists;
    }

}
