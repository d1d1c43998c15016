/*
 * Callbacks for submitting a comment: success and failure both receive the full response wrapper,
 * and network problems arrive as a message. finishRefresh is a separate hook the presenter calls
 * to end a refresh.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CommentListResponseEntity;

public interface CommentListView extends BaseView {
    void submitCommentSuccess(BaseResponseEntity<CommentListResponseEntity> data);
    void submitFail(BaseResponseEntity<CommentListResponseEntity> data);
    void getSuggestDeatilsNetFai(String netMsg);
    void finishRefresh();
}
