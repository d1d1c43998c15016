/*
 * Read-only reply that holds the total service count and one page of service records. The count is
 * kept apart from the list size, so it can be compared with the number of items loaded so far.
 */
package com.norretia.hot.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to 100000016: a page of private services of one tab.
 */
public class EnjoyEnity {
    /**
     * A primitive, so it is zero when not filled.
     */
    private int serviceCount;
    private List<PrivateServiceListBean> privateServiceList;

    public int getServiceCount() {
        return serviceCount;
    }

    public List<PrivateServiceListBean> getPrivateServiceList() {
        return privateServiceList;
    }

    /** Serializable for SearchResultEntity.ServiceListBean, which extends it. */
    public static class PrivateServiceListBean implements Serializable {
        /**
         * Getters only. Because the fields are private, a subclass reads them through these same
         * getters.
         */
        private String privateServiceId;
        private String serviceType;
        private String skipUrl;
        private String serviceCode;
        private String serviceName;
        private String smallImage;
        private String bannerMediaUrl;
        /**
         * The three time fields are strings. Parse them before comparing, because string order
         * differs from numeric order.
         */
        private String currentTime;
        private String campaignStartTime;
        private String campaignEndTime;

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public String getBannerMediaUrl() {
            return bannerMediaUrl;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getCampaignStartTime() {
            return campaignStartTime;
        }

        public String getCampaignEndTime() {
            return campaignEndTime;
        }
    }
}
