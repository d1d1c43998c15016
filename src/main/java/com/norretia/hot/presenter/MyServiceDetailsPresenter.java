/*
 * Fetches one service's details for the current user and reports the outcome to
 * MyServiceDetailsView. The request body carries the user id, crmId and serviceCode, is wrapped by
 * HttpUtils and sent through the API store, and a loading dialog stays up until onFinish. Success,
 * server failure and network failure each call their own view method.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyServiceDetailsEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MyServiceDetailsView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceDetailsPresenter extends BasePresenter<MyServiceDetailsView> {

    /**
     * Null until a request succeeds; onError tells NetErrorTools whether it is set.
     */
    private MyServiceDetailsEntity.ServiceInfoBean serviceInfoBean ;



    public void getMyServiceDetails(String crmId,String serviceCode){
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added before it.
        try {
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            jsonObject.put("crmId", crmId);
            jsonObject.put("serviceCode", serviceCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000028", jsonObject);
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.getMyServiceDetalis(map), new ApiCallback<BaseResponseEntity<MyServiceDetailsEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<MyServiceDetailsEntity> model) {
                serviceInfoBean = model.getData().getServiceInfo();
                getView().getMyServiceDetailsSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<MyServiceDetailsEntity> data) {
                getView().getMyServiceDetailsFail(data.getData());
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                super.onNetFailure(defaultPageCode);
                getView().getMyServiceDeatilsNetFai(defaultPageCode);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go through onNetFailure and then onFinish, so the view gets an error page
                // code and the loading dialog is dismissed.
                onNetFailure(NetErrorTools.onError(e,serviceInfoBean!=null));
                onFinish();
            }



        });
    }
}
