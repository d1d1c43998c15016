/*
 * Carries the list of butler contacts, each a name, organisation, phone and link, all strings
 * filled by Gson.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000033: the user's personal butlers.
 */
public class PersonButlerEntity {
    private List<PrivateServiceListBean> privateServiceList;

    /**
     * Returns null rather than an empty list when the reply has no privateServiceList key.
     */
    public List<PrivateServiceListBean> getPrivateServiceList() {
        return privateServiceList;
    }

    /**
     * This class is unrelated to EnjoyEnity.PrivateServiceListBean despite the same name.
     */
    public static class PrivateServiceListBean {
        private String name;
        private String orgName;
        private String phone;
        private String url;

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }
    }
}
