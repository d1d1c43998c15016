/*
 * Write-only paging request body. The user id, page number, page size and type are each set
 * through a setter and never read in this class.
 */
package com.norretia.hot.model.entity;

/**
 * Body of 100000003: a page of comments ("0") or of my feedback ("1").
 */
public class CommentListRequestEntity {
    private String uacUserId;
    /**
     * Page fields that are never set stay zero.
     */
    private int pageNu;
    private int pageSize;
    private String type;

    public void setUacUserId(String uacUserId) {
        this.uacUserId = uacUserId;
    }

    public void setPageNu(int pageNu) {
        this.pageNu = pageNu;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }
}
