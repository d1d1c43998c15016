/*
 * Searches cities by keyword on the server and reports the outcome to the view. Success and server
 * failure each pass the response payload, and a network failure passes a page code. Nothing is
 * cached, so each call makes a new request.
 */
package com.norretia.hot.presenter;

import com.socks.library.KLog;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.CitySearchEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.SearchCityView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCityPresenter extends BasePresenter<SearchCityView> {
    public void RequestSearchCity(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keyword is sent as given; the server receives an empty or null string unchanged.
            jsonObject.put("keyword", s);
        } catch (JSONException e) {

        }
        // Request code 100000065 selects the city search service.
        Map map = HttpUtils.initHttpRequestJson("100000065", jsonObject);
        addDisposable(mTelperApiStores.getCitySearch(map), new ApiCallback<BaseResponseEntity<CitySearchEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CitySearchEntity> model) {
                getView().getCitySearchSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<CitySearchEntity> data) {
                getView().getCitySearchFail(data.getData());
            }

            @Override
            public void onFinish() {
                KLog.e("onFinish");            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                // The view gets only the page code and chooses how to display the network error.
                getView().getCitySearchNetFail(defaultPageCode);

            }
        });
    }
}
