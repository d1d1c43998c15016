/*
 * Only the city list callback carries data. The others signal list failure, location success or
 * failure, a local-service dialog, and a step-count refresh.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CityListEntity;

public interface SendRecordView extends BaseView {
    void getCityListSuccess(CityListEntity data);

    void getCityListFailure();

    void locationSuccess();

    void locationFailed();

    void showLocalServiceDialog();

    void refreshStepCount();
}
