/*
 * Reservation list callbacks with capitalized method names: the entity on success or failure, and
 * a message on network failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MyReservationListEntity;

public interface ReservationFragmentView extends BaseView {
    void Success(MyReservationListEntity data);
    void Fail(MyReservationListEntity data);
    void netFail(String netMsg);
}
