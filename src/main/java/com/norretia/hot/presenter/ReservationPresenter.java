/*
 * Requests one page of the current user's reservations, filtered by status, and forwards the
 * result to the view. Success passes the payload, a server failure passes its payload, and a
 * network failure passes a page code. onFinish only logs, so any loading state belongs to the
 * view.
 */
package com.norretia.hot.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyReservationListEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.ReservationFragmentView;
import com.norretia.hot.util.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationPresenter extends BasePresenter<ReservationFragmentView> {

    private String mstatus;
    private Context mcontext;


    public void getReservationData( String status, final int pageNum, int pagerSize, Context context){

        mstatus =status;
            mcontext = context;

        JSONObject jsonObject = new JSONObject();
        try {
            // An empty or null status is sent as "", so the status key is always present in the
            // request.
            if (!TextUtils.isEmpty(status)){
                jsonObject.put("status", status);
            }else {
                jsonObject.put("status", "");

            }
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            // Page number and size are sent as strings, for example pageNum 2 becomes "2".
            jsonObject.put("pageNo", "" + pageNum);
            jsonObject.put("pageSize", "" + pagerSize);

        } catch (JSONException e) {
        }
        Map map = HttpUtils.initHttpRequestJson("100000053", jsonObject);
        addDisposable(mTelperApiStores.getMyReservationListData(map), new ApiCallback<BaseResponseEntity<MyReservationListEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<MyReservationListEntity> model) {
                getView().Success(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<MyReservationListEntity> data) {
                getView().Fail(data.getData());
            }

            @Override
            public void onFinish() {
                KLog.e("onFinish");
            }
            @Override
            public void onNetFailure(String defaultPageCode) {
                // This callback passes only the page code, and the view decides what to show.
                getView().netFail(defaultPageCode);
            }
        });


    }

}
