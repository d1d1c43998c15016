/*
 * Holds one response about interests: a count, an error message and a list of ActListBean items,
 * each describing one service campaign with its names, images, link and times as strings. The
 * outer object only carries the list, and ActListBean adds a selection flag that callers toggle
 * with setSelect and read with isSelect. Neither class has a constructor or any logic, so every
 * value comes from setters or from reflection-based mapping. Fields left unset stay null, or 0 and
 * false for the primitives.
 */
package com.norretia.hot.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InterestedEntity {
    /**
     * Primitive int, so a missing value reads as 0 rather than null, and callers cannot tell an
     * absent count from a real zero.
     */
    private int myInterestCount;
    private String errorMsg;

    /**
     * Gson fills actList from the JSON key psInterestCollection because SerializedName overrides
     * the field name. Renaming the field keeps the mapping, but changing the annotation value
     * leaves the list null.
     */
    @SerializedName("psInterestCollection")
    private List<ActListBean> actList;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getMyInterestCount() {
        return myInterestCount;
    }

    public void setMyInterestCount(int myInterestCount) {
        this.myInterestCount = myInterestCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null when nothing was set or mapped.
     */
    public List<ActListBean> getActList() {
        return actList;
    }

    public void setActList(List<ActListBean> actList) {
        this.actList = actList;
    }

    /**
     * Implements Serializable so single items can go through Java object serialization even though
     * the enclosing InterestedEntity does not; every field is a String or boolean, which serialize
     * without extra work.
     */
    public  static class ActListBean implements Serializable {
        /**
         * By bean naming, isSelect() and setSelect(boolean) form a property called select; the
         * field starts false until something sets it.
         */
        private boolean isSelect;
        private String privateServiceId;
        private String skipUrl;
        private String serviceType;
        private String smallImage;
        private String serviceName;
        private String managePerson;
        private String currentTime;
        private String campaignStartTime;
        private String campaignEndTime;
        /**
         * interestCount and signupCount are strings, so a caller needing a number must parse them
         * and handle null or non-numeric text.
         */
        private String interestCount;
        private String signupCount;
        private String serviceCode;

        private String bannerMediaUrl;
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getBannerMediaUrl() {
            return bannerMediaUrl;
        }

        public void setBannerMediaUrl(String bannerMediaUrl) {
            this.bannerMediaUrl = bannerMediaUrl;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getManagePerson() {
            return managePerson;
        }

        public void setManagePerson(String managePerson) {
            this.managePerson = managePerson;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public String getCampaignStartTime() {
            return campaignStartTime;
        }

        public void setCampaignStartTime(String campaignStartTime) {
            this.campaignStartTime = campaignStartTime;
        }

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public void setPrivateServiceId(String privateServiceId) {
            this.privateServiceId = privateServiceId;
        }

        public String getCampaignEndTime() {
            return campaignEndTime;
        }

        public void setCampaignEndTime(String campaignEndTime) {
            this.campaignEndTime = campaignEndTime;
        }

        public String getInterestCount() {
            return interestCount;
        }

        public void setInterestCount(String interestCount) {
            this.interestCount = interestCount;
        }

        public String getSignupCount() {
            return signupCount;
        }

        public void setSignupCount(String signupCount) {
            this.signupCount = signupCount;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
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

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }
    }
}
