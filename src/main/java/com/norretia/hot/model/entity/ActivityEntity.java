/*
 * Response wrapper that holds a list of campaign records and an error message. The getter returns
 * the list it holds, so callers share it and can change it. Each record keeps its ids, names,
 * image URLs, times and counts as strings.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000006: a page of campaigns.
 */
public class ActivityEntity {
    private List<ActListBean> actList;
    private String errorMsg;

    /**
     * Never assigned in this class, so it stays null unless it is filled when the reply is parsed;
     * check for null before iterating.
     */
    public List<ActListBean> getActList() {
        return actList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The identifying fields (id, type, code and name) have setters, so code can build or relabel
     * a record. The image, time, count and person fields are read-only.
     */
    public static class ActListBean {
        private String privateServiceId;
        private String serviceType;
        private String skipUrl;
        private String serviceCode;
        private String serviceName;
        private String bannerMediaUrl;
        private String smallImage;
        /**
         * currentTime, startTime and endTime are strings. Parse them before using them to work out
         * a campaign's state, since string order differs from numeric order for values of unequal
         * length.
         */
        private String currentTime;
        private String startTime;
        private String endTime;
        private String interestCount;
        private String managePerson;

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public void setPrivateServiceId(String privateServiceId) {
            this.privateServiceId = privateServiceId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getBannerMediaUrl() {
            return bannerMediaUrl;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInterestCount() {
            return interestCount;
        }

        public String getManagePerson() {
            return managePerson;
        }
    }
}
