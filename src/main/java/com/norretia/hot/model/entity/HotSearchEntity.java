/*
 * Read-only reply that wraps a list of hot search entries, each holding only a service name
 * string.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000043: the hot search words.
 */
public class HotSearchEntity {
    private List<HotSearchResult> hotSearchResult;

    public List<HotSearchResult> getHotSearchResult() {
        return hotSearchResult;
    }

    public static class HotSearchResult {
        private String serviceName;

        public String getServiceName() {
            return serviceName;
        }
    }
}
