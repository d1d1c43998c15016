/*
 * getInitDatas supplies the nested city array entries to display, and getLocation is a hook with
 * no payload for starting location.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CityListEntity;

import java.util.List;

/**
 * 城市选择的城市列表
 */

public interface SearchCityListView extends BaseView {
    void getInitDatas(List<CityListEntity.CityDataBean.CityArrBean> list);

    void getLocation();
}
