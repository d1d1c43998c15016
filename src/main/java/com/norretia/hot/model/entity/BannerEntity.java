/*
 * Read-only response wrapper that holds the banner items and an error message. Each item has an
 * image URL, a title, and the type, code, id, name and jump URL used to open it.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000001: the home banner.
 */
public class BannerEntity {
    private List<MainBannerListBean> mainBannerList;
    private String errorMsg;

    public List<MainBannerListBean> getMainBannerList() {
        return mainBannerList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * There are no setters or constructor arguments, so the fields can only be filled
     * reflectively, as when a reply is parsed. Unlike the advert items, these items carry no
     * campaign times.
     */
    public static class MainBannerListBean {
        private String bannerUrl;
        private String bannerTitle;
        private String serviceType;
        private String skipUrl;
        private String privateServiceId;
        private String serviceCode;
        private String serviceName;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getPrivateServiceId() {
            return privateServiceId;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
