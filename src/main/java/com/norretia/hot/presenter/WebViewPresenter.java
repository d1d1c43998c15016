/*
 * Backs a web page screen with three requests: read the current user's collect status for a
 * reference, change that status, and fetch share content. Each method shows the loading dialog,
 * builds a JSON body carrying the user ID from Const.commonConstEntity, wraps it with a fixed code
 * through HttpUtils.initHttpRequestJson, and subscribes the matching mTelperApiStores call with
 * addDisposable. An anonymous ApiCallback forwards results to the WebViewView, and its onFinish
 * dismisses the loading dialog.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.ReferenceCollectEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.WebViewView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ToastUtils;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPresenter extends BasePresenter<WebViewView> {
    public WebViewPresenter() {
    }

    //获取收藏状态
    public void getCollectionStatus(String refId){
        getView().showLoadDialog();
        JSONObject ReqJson = new JSONObject();
        try {
            ReqJson.put("refId", refId);
            ReqJson.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        ApiCallback<BaseResponseEntity<ReferenceCollectEntity>> mapApiCallback = new ApiCallback<BaseResponseEntity<ReferenceCollectEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<ReferenceCollectEntity> model) {
                // The view receives the collect status exactly as the server returned it in the
                // response data.
                WebViewPresenter.this.getView().refreshCollectStatus(model.getData().getCollectStatus());
            }

            @Override
            public void onFailure(BaseResponseEntity<ReferenceCollectEntity> data) {
            }
            @Override
            public void onFinish() {
                WebViewPresenter.this.getView().dismissLoadDialog();
            }
            // Only this callback overrides onError: it turns the throwable into a message with
            // NetErrorTools.onError(e, false), passes it to onNetFailure, then calls onFinish
            // itself so the loading dialog also closes on transport errors.
            @Override
            public void onError(@NonNull Throwable e) {
                onNetFailure(NetErrorTools.onError(e, false));
                onFinish();
            }
        };
        // The code and JSON body become the parameter map handed to referenceCollectStatus.
        Map<String, String> errParam = HttpUtils.initHttpRequestJson("100000040", ReqJson);
        addDisposable(mTelperApiStores.referenceCollectStatus(errParam), mapApiCallback);
    }

    //点击收藏
    public void turnCollect(String refId,String turnStatus){
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("refId", refId);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            // collectCountStatus is always sent as "1"; only collectStatus varies, taken from the
            // caller's turnStatus.
            actReq.put("collectCountStatus", "1");
            actReq.put("collectStatus", turnStatus);
        } catch (JSONException e) {
        }
        Map<String, String> errReq = HttpUtils.initHttpRequestJson("100000041", actReq);
        ApiCallback<BaseResponseEntity<InterestSignEntity>> addCashListener = new ApiCallback<BaseResponseEntity<InterestSignEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                // The view is told the requested turnStatus, not a value read back from the
                // response.
                WebViewPresenter.this.getView().refreshCollectStatus(turnStatus);
            }

            @Override
            public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                // On a server-side failure the error message inside the response data is shown as
                // a short toast.
                ToastUtils.showToastShot(data.getData().getErrorMsg());
            }
            @Override
            public void onFinish() {
                WebViewPresenter.this.getView().dismissLoadDialog();
            }
        };
        // There is no onError override here, so transport errors go through ApiCallback's
        // inherited handling.
        addDisposable(mTelperApiStores.turnIntereste(errReq), addCashListener);
    }

    //点击分享按钮 获取分享内容
    public void getShareData(String shareId,String shareType){
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("shareId", shareId);
            actReq.put("shareType", shareType);
        } catch (JSONException e) {
        }
        ApiCallback<BaseResponseEntity<ShareDataEntity>> mapApiCallback = new ApiCallback<BaseResponseEntity<ShareDataEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<ShareDataEntity> model) {
                WebViewPresenter.this.getView().getShareDataScuuess(model.getData());
            }
            @Override
            public void onFailure(BaseResponseEntity<ShareDataEntity> data) {
                // Both success and failure hand the ShareDataEntity from the response to the view,
                // leaving the implementer to decide what to show.
                WebViewPresenter.this.getView().getShareDataFail(data.getData());
            }
            @Override
            public void onFinish() {
                WebViewPresenter.this.getView().dismissLoadDialog();
            }
        };
        Map<String, String> errParam = HttpUtils.initHttpRequestJson("100000046", actReq);
        addDisposable(mTelperApiStores.getShareData(errParam), mapApiCallback);
    }

}
