/*
 * Holds one article-style reference with its text, author, images, times, counts and collection
 * status, all as strings. The first five getters (currentTime, readCount, collectCount, errorMsg,
 * collectStatus) have no setters, so those values arrive only by reflection. The remaining fields
 * have full accessor pairs. No field is checked or converted, so counts and times stay as the
 * supplied text.
 */
package com.norretia.hot.model.entity;

public class ReferenceCollectEntity {

    private String currentTime;
    private String readTime;
    private String detailUrl;
    private String frontImageUrl;
    private String iconType;
    /**
     * readCount and collectCount are strings, so arithmetic on them needs parsing that copes with
     * null.
     */
    private String readCount;
    private String collectCount;
    private String title;
    private String author;
    private String refDetailType;
    /**
     * Kept as raw text; this type neither parses nor escapes it.
     */
    private String richText;
    private String pubTime;
    private String refId;
    private String topFlag;
    private String errorMsg;
    /**
     * Has a getter but no setter, so code cannot change the collection status through this type.
     */
    private String collectStatus;

    public String getCurrentTime() {
        return currentTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getRefDetailType() {
        return refDetailType;
    }

    public void setRefDetailType(String refDetailType) {
        this.refDetailType = refDetailType;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }
}
