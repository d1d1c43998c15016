/*
 * Holds the service list for one city; each item subclasses EnjoyEnity.PrivateServiceListBean, so
 * code that reads that card type reads these items too.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000062: services of the chosen city.
 */
public class LocalServiceEntity {
    private List<CommendLocalPriSerBean> commendLocalPriSer;

    public List<CommendLocalPriSerBean> getCommendLocalPriSer() {
        return commendLocalPriSer;
    }

    /** The same service card as EnjoyEnity.PrivateServiceListBean. */
    public static class CommendLocalPriSerBean extends EnjoyEnity.PrivateServiceListBean {
    }
}
