/*
 * Read-only reply that holds a page of feedback entries and an error message. Each entry keeps its
 * text, type and upload time as strings, plus a list of picture URLs.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000003: a page of feedback entries.
 */
public class CommentListResponseEntity {
    private List<FeedbackListBean> feedbackList;
    private String errorMsg;

    public List<FeedbackListBean> getFeedbackList() {
        return feedbackList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class FeedbackListBean {
        private String feedbackContent;
        private String feedbackType;
        private String feedbackUploadTime;
        /**
         * Never assigned in this class, so check it for null before use.
         */
        private List<String> feedbackPictureUrl;

        public String getFeedbackContent() {
            return feedbackContent;
        }

        public String getFeedbackType() {
            return feedbackType;
        }

        public String getFeedbackUploadTime() {
            return feedbackUploadTime;
        }

        public List<String> getFeedbackPictureUrl() {
            return feedbackPictureUrl;
        }
    }
}
