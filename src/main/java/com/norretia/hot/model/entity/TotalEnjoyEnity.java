/*
 * Holds a main service listing split into six categories, plus an error message. The outer object
 * owns one MainPrivateServiceListBean, which owns the six lists, each made of EnjoyListBean
 * entries. Each EnjoyListBean describes one service campaign with names, images, a link, campaign
 * times and two int fields. Every class is a plain set of accessor pairs with no checks, so a
 * category that was never set returns null rather than an empty list.
 */
package com.norretia.hot.model.entity;

import java.util.List;

public class TotalEnjoyEnity {
    /**
     * Null until set or mapped, so callers must check it before reading any category list.
     */
    private MainPrivateServiceListBean mainPrivateServiceList;
    private String errorMsg;

    public MainPrivateServiceListBean getMainPrivateServiceList() {
        return mainPrivateServiceList;
    }

    public void setMainPrivateServiceList(MainPrivateServiceListBean mainPrivateServiceList) {
        this.mainPrivateServiceList = mainPrivateServiceList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Static nested, so it can be created without a TotalEnjoyEnity instance.
     */
    public static class MainPrivateServiceListBean {
        /**
         * All six lists share one element type, so code can treat them alike; each list is
         * independent and may be null or empty on its own.
         */
        private List<EnjoyListBean> artCollectionList;
        private List<EnjoyListBean> corporateConsultantList;
        private List<EnjoyListBean> cureAndTravelList;
        private List<EnjoyListBean> fitnessRegimenList;
        private List<EnjoyListBean> legalAdviceList;
        private List<EnjoyListBean> personalizationList;

        public List<EnjoyListBean> getArtCollectionList() {
            return artCollectionList;
        }

        public void setArtCollectionList(List<EnjoyListBean> artCollectionList) {
            this.artCollectionList = artCollectionList;
        }

        public List<EnjoyListBean> getCorporateConsultantList() {
            return corporateConsultantList;
        }

        public void setCorporateConsultantList(List<EnjoyListBean> corporateConsultantList) {
            this.corporateConsultantList = corporateConsultantList;
        }

        public List<EnjoyListBean> getCureAndTravelList() {
            return cureAndTravelList;
        }

        public void setCureAndTravelList(List<EnjoyListBean> cureAndTravelList) {
            this.cureAndTravelList = cureAndTravelList;
        }

        public List<EnjoyListBean> getFitnessRegimenList() {
            return fitnessRegimenList;
        }

        public void setFitnessRegimenList(List<EnjoyListBean> fitnessRegimenList) {
            this.fitnessRegimenList = fitnessRegimenList;
        }

        public List<EnjoyListBean> getLegalAdviceList() {
            return legalAdviceList;
        }

        public void setLegalAdviceList(List<EnjoyListBean> legalAdviceList) {
            this.legalAdviceList = legalAdviceList;
        }

        public List<EnjoyListBean> getPersonalizationList() {
            return personalizationList;
        }

        public void setPersonalizationList(List<EnjoyListBean> personalizationList) {
            this.personalizationList = personalizationList;
        }

        /**
         * Shares most field names with InterestedEntity.ActListBean but is a separate class. It is
         * not Serializable, has no selection flag and stores privateServiceId and groupType as
         * int.
         */
        public static class EnjoyListBean {

            private String bannerMediaUrl;
            /**
             * The campaign times and currentTime are kept as strings, so comparing them needs
             * parsing in whatever format the source uses.
             */
            private String campaignEndTime;
            private String campaignStartTime;
            private String currentTime;
            /**
             * Primitive int, so an absent value reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int groupType;
            /**
             * An int here, unlike the String privateServiceId in InterestedEntity.ActListBean and
             * MessageEntity, so comparing ids across these types needs a conversion; for example,
             * String.valueOf(12) gives "12".
             */
            private int privateServiceId;
            private String serviceCode;
            private String serviceName;
            private String serviceType;
            private String skipUrl;
            private String smallImage;

            public String getBannerMediaUrl() {
                return bannerMediaUrl;
            }

            public void setBannerMediaUrl(String bannerMediaUrl) {
                this.bannerMediaUrl = bannerMediaUrl;
            }

            public String getCampaignEndTime() {
                return campaignEndTime;
            }

            public void setCampaignEndTime(String campaignEndTime) {
                this.campaignEndTime = campaignEndTime;
            }

            public String getCampaignStartTime() {
                return campaignStartTime;
            }

            public void setCampaignStartTime(String campaignStartTime) {
                this.campaignStartTime = campaignStartTime;
            }

            public String getCurrentTime() {
                return currentTime;
            }

            public void setCurrentTime(String currentTime) {
                this.currentTime = currentTime;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public int getPrivateServiceId() {
                return privateServiceId;
            }

            public void setPrivateServiceId(int privateServiceId) {
                this.privateServiceId = privateServiceId;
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

            public String getSmallImage() {
                return smallImage;
            }

            public void setSmallImage(String smallImage) {
                this.smallImage = smallImage;
            }
        }
    }
}
