/*
 * Lets a presenter deliver each home section, namely banner, advertisement, enjoy tab, happiness
 * date and city weather, through its own success and failure callbacks. refreshData pushes all
 * five at once, and closeRefresh ends a refresh.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.AdvertiseEntity;
import com.norretia.hot.model.entity.BannerEntity;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.HappinessDateEntity;
import com.norretia.hot.model.entity.TotalEnjoyEnity;

public interface HomeFragmentView extends BaseView {
    void setWeatherCity(String cityStr);

    /**
     * Hands over all five sections in one call; onResume is a boxed Boolean, unlike the primitive
     * flag in closeRefresh.
     */
    void refreshData(BannerEntity bannerEntity, AdvertiseEntity advertiseEntity, TotalEnjoyEnity enjoyEntity,
                     CityWeatherEntity cityWeatherEntity, HappinessDateEntity happinessDateEntity,Boolean onResume);

    void advSuccess(AdvertiseEntity advertiseEntity);

    void closeRefresh(boolean isRefresh);

    void advFail(String netMsg);

    void getEnjoyTabDataSuccess(TotalEnjoyEnity enjoyEntity);

    void getEnjoyTabDataFail(TotalEnjoyEnity enjoyEntity);

    void bannerSuccess(BannerEntity bannerEntity);

    void bannerFail(String netMsg);

    void getHappinessDateSuccess(HappinessDateEntity happinessDateEntity);

    void getHappinessDateDail(String netMsg);

    void getCityWeatherSuccess(CityWeatherEntity cityWeatherEntity);

    /**
     * Failure gets the whole response wrapper, while success gets only the unwrapped entity.
     */
    void getCityWeatherFail(BaseResponseEntity<CityWeatherEntity> data);

    void getCityWeatherNetFail(String msg);
}
