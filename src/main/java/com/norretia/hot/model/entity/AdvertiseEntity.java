/*
 * Read-only response wrapper that holds a list of home adverts and an error message. Each advert
 * carries its ids, image URL, text and jump target. Its campaign times are grouped in a nested
 * object.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000004: the home adverts.
 */
public class AdvertiseEntity {
    private List<MainAdvertListBean> mainAdvertList;
    private String errorMsg;

    public List<MainAdvertListBean> getMainAdvertList() {
        return mainAdvertList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class MainAdvertListBean {
        private String privateServiceId;
        private String advertUrl;
        private String advertContent;
        private String serviceType;
        private String skipUrl;
        private String serviceCode;
        private String serviceName;
        /**
         * The campaign times sit one level deeper here than in the other reply types, so a caller
         * must check extraCode for null before reading them.
         */
        private ExtraCodeBean extraCode;

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public String getAdvertUrl() {
            return advertUrl;
        }

        public String getAdvertContent() {
            return advertContent;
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

        public ExtraCodeBean getExtraCode() {
            return extraCode;
        }

        /**
         * Three string timestamps. As in the other replies, parse them before comparing, because
         * string order differs from numeric order.
         */
        public static class ExtraCodeBean {
            private String currentTime;
            private String campaignStartTime;
            private String campaignEndTime;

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
}
