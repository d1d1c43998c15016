/*
 * Read-only reply that holds a list of appointment cards, a URL for viewing more and an error
 * message. Each card has an id, a topic and subtopic, an image URL and a detail page URL, all as
 * strings.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000068: the happiness appointments of the home page.
 */
public class HappinessDateEntity {
    private String seeMoreUrl;
    private List<HappyAppointmentListBean> happyAppointmentList;
    private String errorMsg;

    public String getSeeMoreUrl() {
        return seeMoreUrl;
    }

    public List<HappyAppointmentListBean> getHappyAppointmentList() {
        return happyAppointmentList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * There are no setters, so a card's values come only from filling the fields directly, as when
     * a reply is parsed.
     */
    public static class HappyAppointmentListBean {
        private String id;
        private String topic;
        private String subTopic;
        private String imgUrl;
        private String detailUrl;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getSubTopic() {
            return subTopic;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
