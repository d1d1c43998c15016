/*
 * Fetches the current user's message list for MyMessageView in one request under code 100000024.
 * The loading dialog opens before the call and closes in onFinish. On success the message lists go
 * to initSuccess, and on failure the server's error text goes to onFail.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyMessageEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MyMessageView;
import com.norretia.hot.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessagePresenter extends BasePresenter<MyMessageView> {
    public void getData() {
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            // The user id comes from the shared Const.commonConstEntity, so the user must be set
            // there before this runs.
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {

        }
        addDisposable(mTelperApiStores.myMessages(
                HttpUtils.initHttpRequestJson("100000024", actReq)),
                new ApiCallback<BaseResponseEntity<MyMessageEntity>>(getView()) {

                    @Override
                    public void onSuccess(BaseResponseEntity<MyMessageEntity> model) {
                        // The response data is read directly, so a success is expected to carry a
                        // data object.
                        getView().initSuccess(model.getData().getMessageLists());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<MyMessageEntity> data) {
                        getView().onFail(data.getData().getErrorMsg());
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadDialog();
                    }
                });
    }
}
