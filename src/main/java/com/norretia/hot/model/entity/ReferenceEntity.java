/*
 * Wraps an error message and a list of ReferenceItemEntity entries, each a summary item with
 * title, author, images, counts, flags and advert fields as strings. Items implement
 * MultiItemEntity so a multi-type list adapter can ask each one for its view type, but getItemType
 * is fixed at 0. The list is exposed as getList and setList even though the field is named data,
 * which matters for name-based mapping.
 */
package com.norretia.hot.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ReferenceEntity {
    private String errorMsg;

    /**
     * Reflection-based mapping matches the field name data, not list; the getList/setList pair
     * does not change that key.
     */
    private List<ReferenceItemEntity> data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ReferenceItemEntity> getList() {
        return data;
    }

    public void setList(List<ReferenceItemEntity> list) {
        this.data = list;
    }

    /**
     * Non-static inner class, so each item holds a reference to an enclosing ReferenceEntity, and
     * creating one in code needs an outer instance with the outer.new form.
     */
    public class ReferenceItemEntity implements MultiItemEntity {


        private String currentTime;
        private String pubTime;
        private String author;
        /**
         * advertType and advertUrl have getters only, as do currentTime, pubTime and author, so
         * these are set only by reflection.
         */
        private String advertType;
        private String advertUrl;
        private String id;
        private String detailUrl;
        private String frontImageFlag;
        private String frontImageUrl;
        private String iconType;
        private String readCount;
        private String collectCount;
        private String title;
        private String refDetailType;
        private String topFlag;


        public String getCurrentTime() {
            return currentTime;
        }

        public String getPubTime() {
            return pubTime;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * Returns the constant 0, so every item reports the same view type and an adapter keyed on
         * it renders all items with the layout registered for 0.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getAdvertUrl() {
            return advertUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public String getReadCount() {
            return readCount;
        }

        public void setReadCount(String readCount) {
            this.readCount = readCount;
        }

        public String getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(String collectCount) {
            this.collectCount = collectCount;
        }

        public String getFrontImageFlag() {
            return frontImageFlag;
        }

        public void setFrontImageFlag(String frontImageFlag) {
            this.frontImageFlag = frontImageFlag;
        }

        public String getFrontImageUrl() {
            return frontImageUrl;
        }

        public void setFrontImageUrl(String frontImageUrl) {
            this.frontImageUrl = frontImageUrl;
        }

        public String getRefDetailType() {
            return refDetailType;
        }

        public void setRefDetailType(String refDetailType) {
            this.refDetailType = refDetailType;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getAdvertType() {
            return advertType;
        }
    }

}
