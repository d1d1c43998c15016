/*
 * Contract for an order form: a calendar list plus a separate DateEntity, a sign-up result, and a
 * trigger for showing a rank dialog.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.DateEntity;
import com.norretia.hot.model.entity.InterestSignEntity;

import java.util.List;

public interface OrderFillView extends BaseView {
    void initCalenderList(List<DateEntity> list, DateEntity dateEntity);
    void activeSignUpSuccess(InterestSignEntity interestSignEntity);
    void showRankDialog();
}
