/*
 * Reports two separate results, city weather and local services. Weather has success, failure with
 * the response body, and a network-failure message, while local services report only success or
 * failure with the response.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.LocalServiceEntity;

/**
 * 城市天气页面
 */

public interface CityWeatherView extends BaseView{
	void getCityWeatherSuccess(BaseResponseEntity<CityWeatherEntity> data);
	void getCityWeatherFail(BaseResponseEntity<CityWeatherEntity> data);
	void getCityWeatherNetFail(String msg);
	void getLocalServiceSuccess(BaseResponseEntity<LocalServiceEntity> data);
	void getLocailServiceFail(BaseResponseEntity<LocalServiceEntity> data);
}
