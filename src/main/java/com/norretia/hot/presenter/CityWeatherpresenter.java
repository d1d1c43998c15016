/*
 * Sends two independent requests for a city: its weather and a page of recommended local services.
 * Each method builds a JSON body, wraps it with HttpUtils.initHttpRequestJson under its own
 * service code, and subscribes through addDisposable. Results go straight to CityWeatherView; the
 * class keeps no state, so neither call depends on the other.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.LocalServiceEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.CityWeatherView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityWeatherpresenter extends BasePresenter<CityWeatherView> {

    /*****************
     * 方法说明:获取指定城市的天气情况
     *************/
    public void getCityWeather(String cityCode, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // cityCode goes under the key "city"; this body also carries type, the device IMEI and
            // the user id.
            jsonObject.put("city", cityCode);
            jsonObject.put("type", type);
            jsonObject.put("deviceId", MyApplication.getIMEI());
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e1) {
        }
        // Uses a different service code from getCommendLocalPri, though both send the city under
        // the same key.
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000057", jsonObject);
        addDisposable(mTelperApiStores.getCityWeather(map), new ApiCallback<BaseResponseEntity<CityWeatherEntity>>
                (getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CityWeatherEntity> model) {

                getView().getCityWeatherSuccess(model);
            }

            @Override
            public void onFailure(BaseResponseEntity<CityWeatherEntity> data) {
                getView().getCityWeatherFail(data);
            }

            @Override
            public void onFinish() {
            }

            // Only this method forwards network failures to the view; getCommendLocalPri leaves
            // them to ApiCallback.
            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().getCityWeatherNetFail(defaultPageCode);
            }
        });

    }

    /*****************************
     * 方法说明:获取推荐的地点
     ***************/
    public void getCommendLocalPri(String cityCode, int pageNu, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", cityCode);
            // Paging is sent as numbers, e.g. page 1 with size 10; EnjoyPresent sends its pageSize
            // as a string.
            jsonObject.put("pageNo", pageNu);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000062", jsonObject);
        // Only success, failure and finish are overridden, so network failures and errors fall
        // back to ApiCallback's own handling.
        addDisposable(mTelperApiStores.getLocalService(map), new ApiCallback<BaseResponseEntity<LocalServiceEntity>>
                (getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<LocalServiceEntity> model) {
                getView().getLocalServiceSuccess(model);
            }

            @Override
            public void onFailure(BaseResponseEntity<LocalServiceEntity> data) {
                getView().getLocailServiceFail(data);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
