/*
 * Carries two result lists, services and articles, plus an error message that callers may also set
 * locally. Its article item class is the parent of MyCollectionEntity.ReferenceListBean, so
 * collection items share every field and the item type defined here.
 */
package com.norretia.hot.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Reply to 100000042: matching services and articles; Serializable to travel in a Bundle.
 */
public class SearchResultEntity implements Serializable {
    /**
     * Both lists are null when their keys are missing; Gson fills them as ArrayList, which is
     * serializable.
     */
    private List<ServiceListBean> serviceList;
    private List<ReferenceListBean> referenceList;
    private String errorMsg;

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    public List<ReferenceListBean> getReferenceList() {
        return referenceList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Serializing this entity also serializes these items, so the class they extend must be
     * serializable for the Bundle trip to succeed.
     */
    public static class ServiceListBean extends EnjoyEnity.PrivateServiceListBean {
        private String highLightServiceName;

        public String getHighLightServiceName() {
            return highLightServiceName;
        }
    }

    /**
     * Implements Serializable itself so whole result objects can be written into a Bundle;
     * MultiItemEntity lets the list adapter ask for each item's view type.
     */
    public static class ReferenceListBean implements Serializable, MultiItemEntity {
        private String id;
        private String title;
        private String highLightTitle;
        private String author;
        private String detailUrl;
        private String refDetailType;
        private String frontImageUrl;
        private String currentTime;
        private String pubTime;

        /** The collection list has one item type (0). */
        @Override
        public int getItemType() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHighLightTitle() {
            return highLightTitle;
        }

        public String getAuthor() {
            return author;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        /**
         * detailUrl is the one field here with a setter, so it may be replaced locally after
         * parsing.
         */
        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getRefDetailType() {
            return refDetailType;
        }

        public String getFrontImageUrl() {
            return frontImageUrl;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getPubTime() {
            return pubTime;
        }
    }
}
