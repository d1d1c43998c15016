/*
 * Loads the details of one reservation record for the current user and passes the result to the
 * view. A loading dialog opens before the request and closes in onFinish. Success, server failure
 * and network failure each reach the view through their own callback.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyReservationDeatailEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.ReservationDetailView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  ReservationDetailPresenter extends BasePresenter<ReservationDetailView> {
    /**
     * Holds the id from the latest request.
     */
    private String mserviceCrmRecordId;


    public void getMyReservationDetails( String serviceCrmRecordId){

        mserviceCrmRecordId = serviceCrmRecordId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            jsonObject.put("serviceCrmRecordId", mserviceCrmRecordId);
        } catch (JSONException e) {

        }
        Map map = HttpUtils.initHttpRequestJson("100000054", jsonObject);
        // The dialog is shown before the request starts, and onFinish is where it is dismissed.
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.getMyReservationDetailData(map), new ApiCallback<BaseResponseEntity<MyReservationDeatailEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<MyReservationDeatailEntity> model) {

                getView().detailsSuccess(model.getData());
            }
            @Override
            public void onFailure(BaseResponseEntity<MyReservationDeatailEntity> data) {
                // On a server failure the view still receives the payload, which may carry the
                // reason.
                getView().detailsFail(data.getData());
            }
            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }
            @Override
            public void onNetFailure(String defaultPageCode) {
                // The base handling runs first, and then the view gets the page code to pick its
                // network-error display.
                super.onNetFailure(defaultPageCode);
                getView().deatilsNetFai(defaultPageCode);
            }
        });

    }

}
