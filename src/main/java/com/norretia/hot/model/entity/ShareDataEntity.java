/*
 * Holds the share content and the collect state from the reply. Only id and collectStatus can
 * change after parsing; Gson alone writes everything else.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to 100000046: what to share (link, title, text, image) and the collect state.
 */
public class ShareDataEntity {
    private String skipUrl;
    private String id;
    private String serviceCode;
    private String title;
    private String shareContext;
    private String shareImageUrl;
    /**
     * A string, so checks on it must use equals; it is null when the reply omits it.
     */
    private String collectStatus;
    private String errorMsg;

    /** Returns this, so a caller can pass the entity on in the same expression. */
    public ShareDataEntity setId(String id) {
        this.id = id;
        return this;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getId() {
        return id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTitle() {
        return title;
    }

    public String getShareContext() {
        return shareContext;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    /**
     * Lets the current collect state be updated on this object without fetching the reply again.
     */
    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
