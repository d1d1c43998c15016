/*
 * Callbacks for three requests, each with success and failure taking the full response wrapper:
 * submitting a suggestion, uploading a file, and a state submit that returns comment list data.
 * finishRefresh is a separate hook for ending a refresh.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.model.entity.SuggestEntity;
import com.norretia.hot.model.entity.UploadfileEntity;

public interface SuggestView extends BaseView {
    void submitSuccess(BaseResponseEntity<SuggestEntity> data);
    void submitFail(BaseResponseEntity<SuggestEntity> data);
    void upLoadSuccess(BaseResponseEntity<UploadfileEntity> data);
    void upLoadFail(BaseResponseEntity<UploadfileEntity> data);
    void StateSubmitSuccess(BaseResponseEntity<CommentListResponseEntity> data);
    void stateSubmitFail(BaseResponseEntity<CommentListResponseEntity> data);
    void finishRefresh();

}
