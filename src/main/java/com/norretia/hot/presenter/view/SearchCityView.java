/*
 * City search callbacks: the CitySearchEntity on success or failure, and a message on network
 * failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CitySearchEntity;

/**
 * 输入搜索城市
 */

public interface SearchCityView extends BaseView {
	void getCitySearchSuccess(CitySearchEntity data);
	void getCitySearchFail(CitySearchEntity data);
	void getCitySearchNetFail(String netMsg);
}
