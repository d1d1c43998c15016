/*
 * Sends a new email address for the current user to the server and reports the outcome to the
 * view. A loading dialog opens before the request, is dismissed on success, and is dismissed again
 * in onFinish.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.EmailEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.ReviseEmailView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseEmailPresenter extends BasePresenter<ReviseEmailView> {
    public void reviseEmail(String s) {
        getView().showLoadDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            jsonObject.put("email", s);
        } catch (JSONException e) {

        }
        Map map = HttpUtils.initHttpRequestJson("100000022", jsonObject);
        // The full response, not just its data, goes to the view on both success and failure.
        addDisposable(mTelperApiStores.reviseEmail(map), new ApiCallback<BaseResponseEntity<EmailEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<EmailEntity> model) {
                getView().dismissLoadDialog();
                getView().reviseEmailSuccess(model);

            }

            @Override
            public void onFailure(BaseResponseEntity<EmailEntity> data) {
                // Unlike success, this path leaves dismissing the dialog to onFinish.
                getView().reviseEmailFail(data);
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();

            }
        });
    }
}
