/*
 * Fetches, deletes and shares a user's collected items for MyCollectionView. Each request puts the
 * current user id from Const.commonConstEntity into a JSON body, wraps it with its own request
 * code through HttpUtils and registers the call with addDisposable. Fetch and delete report
 * success, server failure, network failure and thrown errors to separate view methods. Only delete
 * shows the loading dialog, which its onFinish closes. Sharing asks the server for share data for
 * one item, then opens the share dialog or shows a toast.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MyCollectionView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.ToastUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionPresenter extends BasePresenter<MyCollectionView> {

    /**
     * startIndex and pagSize are passed to the server as given, so the caller keeps track of
     * paging.
     */
    public void getMyCollectionData(int startIndex, int pagSize){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startIndex",startIndex);
            jsonObject.put("pageSize",pagSize);
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {

        }

        Map<String,String> map = HttpUtils.initHttpRequestJson("100000048", jsonObject);
        addDisposable(mTelperApiStores.getMyCollectionData(map),
                new ApiCallback<BaseResponseEntity<MyCollectionEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<MyCollectionEntity> model) {
                getView().getMyCollectionSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<MyCollectionEntity> data) {
                getView().getMyCollectionFail(data.getData());
            }

            @Override
            public void onFinish() {

            }

            // The base handling runs first, then the view receives the page code.
            @Override
            public void onNetFailure(String defaultPageCode) {
                super.onNetFailure(defaultPageCode);
                getView().getMyCollectionNetError(defaultPageCode);
            }

            // A thrown error goes to netFailOnError instead of onNetFailure, so
            // getMyCollectionNetError is not called for it. onFinish is called by hand and does
            // nothing here.
            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                onFinish();
            }
        });
    }

    /**
     * deleteLists holds the collection ids to remove, in the shape the comment below shows; an
     * empty array is still sent.
     */
    public void deleteMyCollection(JSONArray deleteLists){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("collectList",deleteLists);
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());


        } catch (JSONException e) {
        }

        /**
         * 参数说明
         * request : {
         *     "collectList":["1","2","3","4"],            收藏id列表
         *     "uacUserId": "1111"
         *         }
         * reqCode : "100000049"
         */

        Map<String,String> map = HttpUtils.initHttpRequestJson("100000049", jsonObject);
        // The dialog opens before the request and is closed only by onFinish. onError also calls
        // onFinish, so the dialog closes on thrown errors too.
        getView().showLoadDialog();
        // Deletion goes through the same store method as the fetch and is told apart only by its
        // request code, so the response is read as MyCollectionEntity.
        addDisposable(mTelperApiStores.getMyCollectionData(map),
                new ApiCallback<BaseResponseEntity<MyCollectionEntity>>(getView()) {

                    @Override
                    public void onSuccess(BaseResponseEntity<MyCollectionEntity> model) {
                        getView().deleteMyCollectionSuccess(model.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<MyCollectionEntity> data) {
                        getView().deleteMyCollectionFail(data.getData());
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadDialog();
                    }

                    @Override
                    public void onNetFailure(String defaultPageCode) {
                        super.onNetFailure(defaultPageCode);
                        getView().deleteMyCollectionNetError(defaultPageCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().netFailOnError();
                        onFinish();
                    }
                });
    }


    /**
     * bean must be non-null. Its id is both the shareId sent to the server and the id set on the
     * returned share data.
     */
    public void planToShare(final MyCollectionEntity.ReferenceListBean bean){
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("uacUserId",Const.commonConstEntity.getUSER_ID());
            actReq.put("shareId",bean.getId());
            actReq.put("shareType","3");
        } catch (JSONException e) {

        }

        addDisposable(mTelperApiStores.getShareData(
                HttpUtils.initHttpRequestJson("100000046", actReq)),
                new ApiCallback<BaseResponseEntity<ShareDataEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<ShareDataEntity> model) {
                        ShareDataEntity shareDataEntity = model.getData();
                        // A success with no data shows the same toast as a server failure. When
                        // data is present, the item's id is set on it before the share dialog
                        // opens.
                        if(shareDataEntity!=null){
                            getView().showShareDialog(shareDataEntity.setId(bean.getId()));

                        }else{
                            ToastUtils.showToastLong(MyApplication.getContext(),R.string.sharefail);
                        }

                    }

                    @Override
                    public void onFailure(BaseResponseEntity<ShareDataEntity> data) {
                        ToastUtils.showToastLong(MyApplication.getContext(),R.string.sharefail);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


}
