/*
 * Returns the uploaded files' URLs and an error message; the list is null when the reply has no
 * imageUrl key.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000008: the URLs of the uploaded files.
 */
public class UploadfileEntity {
    private List<String> imageUrl;
    private String errorMsg;

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
