/*
 * Retrofit interface that posts one form field, "param", to a weather service and returns the
 * unparsed response body.
 */
package com.norretia.hot.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
* 通过天气接口获取指定城市 当前天气信息
* */

public interface ExternalApiStores {

    @FormUrlEncoded
    @POST("/CXB/service/WeatherService")
    Observable<ResponseBody> getWeatherInfo(@Field("param") String param);
}
