/*
 * Reservation detail callbacks: the entity on success or failure, and a message on network
 * failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MyReservationDeatailEntity;

public interface ReservationDetailView extends BaseView {
    void detailsSuccess(MyReservationDeatailEntity data);
    void detailsFail(MyReservationDeatailEntity data);
    void deatilsNetFai(String netMsg);
}
