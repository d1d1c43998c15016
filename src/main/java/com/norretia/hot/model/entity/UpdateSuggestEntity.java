/*
 * Gathers one feedback submission: a user id, an app type, a list of feedback type strings, a list
 * of picture strings, the content and extra info. Each field has a getter and setter, and nothing
 * is checked.
 */
package com.norretia.hot.model.entity;

import java.util.List;

public class UpdateSuggestEntity {

    private String uacUserId;

    /**
     * Starts with a capital F, so any field-name-based mapping uses FeedbacktypeList as the key,
     * not the lower-case form in the accessor names.
     */
    private List<String> FeedbacktypeList;

    private String appType;

    private List<String> feedbackPictureUrl;

    private String feedbackContent;

    private String feedbackInfo;

    public String getUacUserId() {
        return uacUserId;
    }

    public void setUacUserId(String uacUserId) {
        this.uacUserId = uacUserId;
    }

    public String getFeedbackInfo() {
        return feedbackInfo;
    }

    public void setFeedbackInfo(String feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public List<String> getFeedbackPictureUrl() {
        return feedbackPictureUrl;
    }

    public void setFeedbackPictureUrl(List<String> feedbackPictureUrl) {
        this.feedbackPictureUrl = feedbackPictureUrl;
    }

    public List<String> getFeedbacktypeList() {
        return FeedbacktypeList;
    }

    /**
     * Assigns without this because the parameter feedbacktypeList differs from the field only in
     * the case of its first letter.
     */
    public void setFeedbacktypeList(List<String> feedbacktypeList) {
        FeedbacktypeList = feedbacktypeList;
    }

}
