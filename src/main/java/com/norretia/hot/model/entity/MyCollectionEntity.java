/*
 * Carries one page of collected articles and a total count, both read from the reply as they are;
 * count is not derived from the list size.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000048/49: the user's collected articles.
 */
public class MyCollectionEntity {
    private int count;
    private List<ReferenceListBean> referenceList;

    public int getCount() {
        return count;
    }

    public List<ReferenceListBean> getReferenceList() {
        return referenceList;
    }

    /** An article card (as in search results) plus the collection entry and the local selection state. */
    public static class ReferenceListBean extends SearchResultEntity.ReferenceListBean {
        /**
         * Client-side selection flag, changed through setSelect; Gson leaves it false unless the
         * reply has an isSelect key.
         */
        private boolean isSelect;
        private String collectId;
        private String sourceType;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public String getCollectId() {
            return collectId;
        }

        public String getSourceType() {
            return sourceType;
        }
    }
}
