/*
 * Loads the personal butler details for one party: getPersonButlerData sends the party id and the
 * user id under request code 100000033 and reports success, failure or network failure to the
 * view. The service list from the last successful load is kept and, on a transport error, decides
 * which page code the error becomes.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.PersonButlerEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.PersonButlerView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  点击个人管家详情后，网络请求获取数据
 * */

public class PersonButlerPresenter extends BasePresenter<PersonButlerView>{

    //表示初始化加载成功标志
    private List<PersonButlerEntity.PrivateServiceListBean> privateServiceListBeans = new ArrayList<>();
    public void getPersonButlerData(String partlyId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partyId",partlyId);
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        }catch (JSONException ignore){
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000033", jsonObject);
        addDisposable(mTelperApiStores.getPersonButlerData(map), new ApiCallback<BaseResponseEntity<PersonButlerEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<PersonButlerEntity> model) {
                // Kept so a later error can tell whether an earlier load returned any services.
                privateServiceListBeans = model.getData().getPrivateServiceList();
                getView().getPersonButlerSuccess(model.getData());
            }
            @Override
            public void onFailure(BaseResponseEntity<PersonButlerEntity> data) {
                getView().getPersonButlerFail(data.getData());
            }

            @Override
            public void onFinish() {
            }
            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().getPersonButlerNetFail(defaultPageCode);
            }


            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                onNetFailure(NetErrorTools.onError(e, privateServiceListBeans != null && privateServiceListBeans.size() > 0));
                onFinish();
            }
        });
    }

}
