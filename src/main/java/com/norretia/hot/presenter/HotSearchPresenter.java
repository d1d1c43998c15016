/*
 * Loads hot search data and forwards the success or failure payload to HotSearchView, keeping a
 * loading dialog up while the call runs.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.HotSearchEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.HotSearchView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 热门搜索
 */

public class HotSearchPresenter extends BasePresenter<HotSearchView> {

    public void getHotSearchData(){
        // Sends an empty JSON body under service code 100000043; the loading dialog is closed from
        // onFinish and also from onNetFailure and onError, which replace the ApiCallback versions
        // without calling super.
        JSONObject jsonObject = new JSONObject();

        Map<String,String> params = HttpUtils.initHttpRequestJson("100000043",jsonObject);
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.getHotSearchData(params), new ApiCallback<BaseResponseEntity<HotSearchEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<HotSearchEntity> model) {
                getView().getHotSearchSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<HotSearchEntity> data) {
                getView().getHotSearchFail(data.getData());
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().dismissLoadDialog();
            }

            @Override
            public void onError(Throwable e) {
                getView().dismissLoadDialog();
            }
        });
    }


}
