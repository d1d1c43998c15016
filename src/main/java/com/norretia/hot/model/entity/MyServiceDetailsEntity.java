/*
 * Splits the reply into service, user and agent blocks, each null if its key is absent. The user
 * block class is also the parent of MyReservationDeatailEntity.UserInfoBean, so a field added or
 * renamed here changes what both replies read.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000028: one booked service with its user and agent.
 */
public class MyServiceDetailsEntity {
    private ServiceInfoBean serviceInfo;
    private UserInfoBean userInfo;
    private AgentInfoBean agentInfo;

    public ServiceInfoBean getServiceInfo() {
        return serviceInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public AgentInfoBean getAgentInfo() {
        return agentInfo;
    }

    /**
     * Nine string fields with no setters, written only by Gson; status, time and ids are kept
     * exactly as the reply sends them.
     */
    public static class ServiceInfoBean {
        private String serviceStatus;
        private String serviceName;
        private String groupType;
        /**
         * serviceTime is a string, so any date arithmetic must parse it first.
         */
        private String serviceTime;
        private String agentSign;
        private String skipUrl;
        private String privateServiceId;
        private String serviceType;
        private String serviceCode;

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getGroupType() {
            return groupType;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getAgentSign() {
            return agentSign;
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

    /**
     * userCertiType and userCertiNo are both strings read as sent, with no formatting applied
     * here.
     */
    public static class UserInfoBean {
        private String userName;
        private String userSex;
        private String userMobileNo;
        private String userCertiType;
        private String userCertiNo;

        public String getUserName() {
            return userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getUserMobileNo() {
            return userMobileNo;
        }

        public String getUserCertiType() {
            return userCertiType;
        }

        public String getUserCertiNo() {
            return userCertiNo;
        }
    }

    /**
     * Uses agentMobileNo as the phone key and adds honorList, unlike the agent block of
     * MyReservationDeatailEntity.
     */
    public static class AgentInfoBean {
        private String agentName;
        private String agentMobileNo;
        private String comName;
        private String positionName;
        /**
         * Null, not empty, when the reply has no honorList key, so loops over getHonorList need a
         * null check.
         */
        private List<String> honorList;

        public String getAgentName() {
            return agentName;
        }

        public String getAgentMobileNo() {
            return agentMobileNo;
        }

        public String getComName() {
            return comName;
        }

        public String getPositionName() {
            return positionName;
        }

        public List<String> getHonorList() {
            return honorList;
        }
    }
}
