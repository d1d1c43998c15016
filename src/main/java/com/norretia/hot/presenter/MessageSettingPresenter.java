/*
 * Saves a user's push-message preferences: sendUserMsgSet packs the user id and three flag strings
 * into a JSON body, wraps it under request code 100000007 and hands the map to saveUserMsgSet,
 * which sends it and reports the result to MessageSettingView. The loading dialog opens before the
 * call and closes in onFinish.
 */
package com.norretia.hot.presenter;

import com.socks.library.KLog;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.MessageSettingEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MessageSettingView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingPresenter extends BasePresenter<MessageSettingView> {

    /**
     * 保存消息推送设置
     */
    public void saveUserMsgSet(Map map) {
        // The map must already be a wrapped request, as sendUserMsgSet builds it. Success and
        // failure both pass the response's data object to the view.
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.saveUserMsgSet(map),new ApiCallback<BaseResponseEntity<MessageSettingEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<MessageSettingEntity> model) {
                getView().saveUserMsgSetSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<MessageSettingEntity> data) {
                getView().saveUserMsgSetFail(data.getData());

            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }
        });
    }

    public void sendUserMsgSet(String ucid,String systemMessageFlag, String behaveMessageFlag, String housekeepMessageFlag){
        KLog.e("MessageSettingActivity","进行网络请求时的传入参数    usid"+ucid+"     系统"+ systemMessageFlag + "活动" + behaveMessageFlag + "管家" + housekeepMessageFlag);
        JSONObject jsonObject = new JSONObject();
        try {

            // Each flag is sent as the caller's string, unconverted, under the key names the
            // server reads.
            jsonObject.put("uacUserId", ucid);
            jsonObject.put("sysMsgFlag", systemMessageFlag);
            jsonObject.put("activityMsgFlag", behaveMessageFlag);
            jsonObject.put("stewardMsgFlag", housekeepMessageFlag);

        } catch (JSONException e) {

        }

        Map<String,String> map = HttpUtils.initHttpRequestJson("100000007", jsonObject);
        saveUserMsgSet(map);

    }
}
