/*
 * Fetches the current user's agent list from the server and passes each outcome to the attached
 * AgentView. getAgentData puts the user id in a JSON body, wraps it with
 * HttpUtils.initHttpRequestJson under its own service code, and subscribes through addDisposable.
 * The last successful list is kept in agentList so the error path can tell NetErrorTools whether a
 * non-empty list was loaded before.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.AgentEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.AgentView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentPresenter extends BasePresenter<AgentView> {
    /**
     * Starts empty and is replaced on each success; onError reads it to build its flag.
     */
    List<AgentEntity.AgentListBean> agentList = new ArrayList<>();

    /********
     * 方法说明:获取代办的列表数据
     ******/
    public void getAgentData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If this put throws, the exception is ignored and the request is still sent without
            // uacUserId.
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        //获取初始化基本的公共参数
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000036", jsonObject);
        addDisposable(mTelperApiStores.getAgentData(map), new ApiCallback<BaseResponseEntity<AgentEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<AgentEntity> model) {
                // Replaces the cached list rather than appending, so the error flag reflects only
                // the most recent success.
                agentList = model.getData().getAgentList();
                getView().dismissLoadDialog();
                getView().getAgentDataSuccess(model);
            }

            @Override
            public void onFailure(BaseResponseEntity<AgentEntity> data) {
                getView().getAgentDataFail(data);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().getAgentNetFail(defaultPageCode);
            }

            @Override
            public void onError(Throwable e) {
                getView().getAgentError(e);
                // Passes true only when the cached list is non-null and non-empty, then runs
                // onFinish, which does nothing here.
                onNetFailure(NetErrorTools.onError(e, agentList != null && agentList.size() > 0 ? true : false));
                onFinish();
            }
        });
    }
}
