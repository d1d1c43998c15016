/*
 * Response wrapper whose single data object holds every field of one service or campaign as a
 * string, read through getters. Only interestStatus has a setter, so a caller can update the
 * interest state in place; every other field keeps what the reply contained. The inner type is
 * Serializable, so the data object can travel through Java serialization, but the outer wrapper
 * cannot.
 */
package com.norretia.hot.model.entity;

import java.io.Serializable;

/**
 * Reply to 100000009: one service or campaign in detail; the times are epoch milliseconds.
 */
public class ActiveServiceEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String serviceCreateType;
        private String interestStatus;
        private String interestCount;
        private String latitude;
        private String longitude;
        private String address;
        private String serviceName;
        private String bannerMediaUrl;
        /**
         * The start, current and end times are strings. Parse them to numbers before comparing
         * them, because string order puts values of different lengths in the wrong order.
         */
        private String campaignStartTime;
        private String currentTime;
        private String campaignStartDate;
        private String campaignEndTime;
        private String status;
        private String serviceType;
        private String serviceCode;
        private String privateServiceId;
        private String reservationTemplet;

        public String getServiceCreateType() {
            return serviceCreateType;
        }

        public String getInterestStatus() {
            return interestStatus;
        }

        /**
         * This is the only mutator in the record. interestCount has no setter, so changing the
         * state here leaves the count as it was.
         */
        public void setInterestStatus(String interestStatus) {
            this.interestStatus = interestStatus;
        }

        public String getInterestCount() {
            return interestCount;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getBannerMediaUrl() {
            return bannerMediaUrl;
        }

        public String getCampaignStartTime() {
            return campaignStartTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getCampaignStartDate() {
            return campaignStartDate;
        }

        public String getCampaignEndTime() {
            return campaignEndTime;
        }

        public String getStatus() {
            return status;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public String getReservationTemplet() {
            return reservationTemplet;
        }
    }
}
