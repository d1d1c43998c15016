/*
 * Loads one page of the current user's comments by serialising a request entity with Gson and
 * posting it under a fixed service code. Callbacks go to CommentListView. The loading dialog is
 * dismissed on success and on failure, and again in onFinish, which also ends the refresh state.
 */
package com.norretia.hot.presenter;

import com.google.gson.Gson;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CommentListRequestEntity;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.CommentListView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

/**
 * 介绍: 评论的列表页presenter
 */

public class CommentListPresenter extends BasePresenter<CommentListView> {
    public CommentListPresenter() {

    }

    /*****************************
     * 方法说明:组合请求参数,获取评论列表
     ***************/
    public void setRequestData(int pageNu, int pageSize) {
        CommentListRequestEntity commentListRequestEntity = new CommentListRequestEntity();
        commentListRequestEntity.setUacUserId(Const.commonConstEntity.getUSER_ID());
        commentListRequestEntity.setPageNu(pageNu);
        commentListRequestEntity.setPageSize(pageSize);
        // The type is fixed at "0" on every call; only the page values vary.
        commentListRequestEntity.setType("0");
        String jsonString = new Gson().toJson(commentListRequestEntity);
        // Unlike the other presenters, the body is a Gson JSON string rather than a JSONObject, so
        // the String form of initHttpRequestJson is used.
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000003", jsonString);
        addDisposable(mTelperApiStores.showCommentList(map), new ApiCallback<BaseResponseEntity<CommentListResponseEntity>>
                (getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CommentListResponseEntity> model) {
                getView().dismissLoadDialog();
                getView().submitCommentSuccess(model);
            }

            @Override
            public void onFailure(BaseResponseEntity<CommentListResponseEntity> data) {
                getView().dismissLoadDialog();
                getView().submitFail(data);
            }

            @Override
            public void onFinish() {
                // The second dismissal here does not replace the ones above; onFinish is the only
                // place that calls finishRefresh.
                getView().dismissLoadDialog();
                getView().finishRefresh();
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                // Keeps ApiCallback's default net-failure handling and then also notifies the
                // view.
                super.onNetFailure(defaultPageCode);
                getView().getSuggestDeatilsNetFai(defaultPageCode);
            }
        });
    }


}
