/*
 * Callbacks the service-details presenter uses to give the view a loaded entity, a server failure
 * or a network error page code.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MyServiceDetailsEntity;

public interface MyServiceDetailsView extends BaseView {
    void getMyServiceDetailsSuccess(MyServiceDetailsEntity entity);

    void getMyServiceDetailsFail(MyServiceDetailsEntity model);

    void getMyServiceDeatilsNetFai(String defaultPageCode);


}
