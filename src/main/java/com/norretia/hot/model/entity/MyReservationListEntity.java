/*
 * Holds one page of the user's reservations and a count read from the reply. When their keys are
 * missing, the count defaults to 0 and the list to null, so an empty page can show either.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000053: a page of the user's reservations.
 */
public class MyReservationListEntity {
    /**
     * Read separately from reservationList, so its value is not tied to the list's size.
     */
    private int myReservationCount;
    private List<ReservationListBean> reservationList;

    public int getMyReservationCount() {
        return myReservationCount;
    }

    public List<ReservationListBean> getReservationList() {
        return reservationList;
    }

    /**
     * One summary row. All eight fields are strings with no setters, filled only by Gson, and the
     * status and times are kept as sent without parsing.
     */
    public static class ReservationListBean {
        private String serviceCrmRecordId;
        private String serviceName;
        private String serviceStatus;
        private String applicationTime;
        private String auditingTime;
        private String groupType;
        private String agentSign;
        private String smallImage;

        public String getServiceCrmRecordId() {
            return serviceCrmRecordId;
        }

        public String getServiceName() {
            return serviceName;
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

        public String getGroupType() {
            return groupType;
        }

        public String getAgentSign() {
            return agentSign;
        }

        public String getSmallImage() {
            return smallImage;
        }
    }
}
