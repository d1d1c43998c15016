/*
 * Saves the user's ranking and stage-name sport settings to the server and reports the outcome to
 * the sport settings view. A loading dialog is shown while the request runs.
 */
package com.norretia.hot.presenter;

import android.widget.CompoundButton;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.SimpleEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.SportSettingView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SportSettingPresenter extends BasePresenter<SportSettingView> {
    /**
     * Every failure path gives the view the button and the opposite of isChecked, so a switch just
     * turned on is handed false. The dialog opened here is closed in onFinish.
     */
    public void sendUserSportSet(String paih, String name, final CompoundButton viewId, final boolean isChecked) {
        getView().showLoadDialog();
        JSONObject jsonObjec = new JSONObject();
        try {
            jsonObjec.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            jsonObjec.put("rankFlag", paih);
            jsonObjec.put("stageNameFlag", name);
        } catch (JSONException e) {
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000058", jsonObjec);
        addDisposable(mTelperApiStores.saveSportSet(map), new ApiCallback<BaseResponseEntity<SimpleEntity>>(getView()) {
            @Override
            public void onNext(BaseResponseEntity<SimpleEntity> model) {
                // Any response code other than "01" triggers the failure callback here with an
                // empty message, before the base handling sees the response.
                if (!"01".equals(model.getRespCode())) {
                    getView().saveSetFail("", viewId, !isChecked);
                }
                super.onNext(model);
            }

            @Override
            public void onSuccess(BaseResponseEntity<SimpleEntity> model) {
                getView().saveSetSuccess(model.getData().getErrorMsg());
            }

            @Override
            public void onFailure(BaseResponseEntity<SimpleEntity> data) {
                getView().saveSetFail(data.getData().getErrorMsg(), viewId, !isChecked);
            }

            @Override
            public void onNetFailure(String errorNetCode) {
                // The base network handling runs first, then the view is told of the failure with
                // an empty message.
                super.onNetFailure(errorNetCode);
                getView().saveSetFail("", viewId, !isChecked);
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }
        });
    }

}
