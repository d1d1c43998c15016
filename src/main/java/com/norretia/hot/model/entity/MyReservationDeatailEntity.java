/*
 * Groups the reply into three blocks: reservation, user and agent. Each block is null if the reply
 * omits it, so callers must check every getter before reading its fields. Every value is kept as
 * the string the reply sent, and nothing is parsed or checked here.
 */
package com.norretia.hot.model.entity;

/**
 * Reply to 100000054: one reservation with its user and agent.
 */
public class MyReservationDeatailEntity {
    private ReservationInfoBean reservationInfo;
    private UserInfoBean userInfo;
    private AgentInfoBean agentInfo;

    public ReservationInfoBean getReservationInfo() {
        return reservationInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public AgentInfoBean getAgentInfo() {
        return agentInfo;
    }

    /**
     * All seventeen fields are strings, times included, and have no setters, so only Gson writes
     * them, from keys of the same names.
     */
    public static class ReservationInfoBean {
        private String bannerMediaUrl;
        private String serviceName;
        private String campaignStartTime;
        private String address;
        /**
         * Coordinates arrive as text; any map or distance use must parse them and cope with null
         * or non-numeric values.
         */
        private String longitude;
        private String latitude;
        /**
         * Status is a string code, so compare it with equals, not ==.
         */
        private String serviceStatus;
        private String applicationTime;
        private String auditingTime;
        private String joinDate;
        private String serviceCity;
        /**
         * personNumber is a string too, so counting or comparing it needs a parse first.
         */
        private String personNumber;
        private String serviceRemark;
        private String skipUrl;
        private String privateServiceId;
        private String serviceType;
        private String serviceCode;

        public String getBannerMediaUrl() {
            return bannerMediaUrl;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getCampaignStartTime() {
            return campaignStartTime;
        }

        public String getAddress() {
            return address;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getApplicationTime() {
            return applicationTime;
        }

        public String getAuditingTime() {
            return auditingTime;
        }

        public String getJoinDate() {
            return joinDate;
        }

        public String getServiceCity() {
            return serviceCity;
        }

        public String getPersonNumber() {
            return personNumber;
        }

        public String getServiceRemark() {
            return serviceRemark;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceCode() {
            return serviceCode;
        }
    }

    /** The same user block as in MyServiceDetailsEntity. */
    public static class UserInfoBean extends MyServiceDetailsEntity.UserInfoBean {
    }

    /**
     * Differs from the agent block of MyServiceDetailsEntity: the phone key is mobileNo, not
     * agentMobileNo, and there is no honorList, so the two classes cannot stand in for each other.
     */
    public static class AgentInfoBean {
        private String agentName;
        private String mobileNo;
        private String positionName;
        private String comName;

        public String getAgentName() {
            return agentName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getComName() {
            return comName;
        }
    }
}
