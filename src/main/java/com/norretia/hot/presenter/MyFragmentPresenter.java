/*
 * Checks a logged-in user's status with the server for MyFragmentView. A caller first builds the
 * request with CheckLoginParam from a UACUser, then passes that map to CheckLogin. CheckLogin
 * shows the loading dialog, sends the call and reports the response data to checkSucess or
 * checkFail.
 */
package com.norretia.hot.presenter;

import com.google.gson.Gson;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.CheckLoginEntity;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MyFragmentView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.info.member.thappy.bean.UACUser;

import java.util.Map;

public class MyFragmentPresenter extends BasePresenter<MyFragmentView> {

    @Override
    public void CheckLogin (Map params) {

        // Success and failure each close the dialog before reporting, and onFinish closes it as
        // well.
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.saveCheckLogin(params),new ApiCallback<BaseResponseEntity<CheckLoginResponseEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<CheckLoginResponseEntity> model) {
                getView().dismissLoadDialog();
                getView().checkSucess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<CheckLoginResponseEntity> data) {
                getView().dismissLoadDialog();
                getView().checkFail(data.getData());
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }
        });
    }


    //校验用户信息
    @Override
    public Map CheckLoginParam(UACUser uacUser) {
        // Only the user's id is set on the entity. Gson turns it into the JSON body, which is
        // wrapped with code 100000018.
        CheckLoginEntity checkLoginEntity=new CheckLoginEntity();
        checkLoginEntity.setUacUserId(uacUser.userId);
        //以上两步确定传入的json数据
        String jsonString = new Gson().toJson(checkLoginEntity);
        Map map= HttpUtils.initHttpRequestJson("100000018", jsonString);

        return map;
    }
}
