/*
 * Read-only response wrapper that lists agents, each with a name, position, mobile number and
 * company name as strings.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000036: the user's agents.
 */
public class AgentEntity {
    /**
     * Never assigned in this class, so it stays null unless it is filled while parsing; check for
     * null before iterating.
     */
    private List<AgentListBean> agentList;

    public List<AgentListBean> getAgentList() {
        return agentList;
    }

    public static class AgentListBean {
        private String name;
        private String positionName;
        private String mobileNo;
        private String comName;

        public String getName() {
            return name;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getComName() {
            return comName;
        }
    }
}
