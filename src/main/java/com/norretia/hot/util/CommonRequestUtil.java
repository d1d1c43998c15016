/*
 * Static helpers that send small JSON requests through a BasePresenter. Each builds a JSONObject
 * body, wraps it with HttpUtils.initHttpRequestJson and a request code, and hands the call plus an
 * ApiCallback to presenter.addDisposable. The unread-message data is posted on EventBus. Collect
 * and interest toggles notify the one static RegisteStatusListener and show a toast, while
 * statistics replies are ignored. The listener is shared process-wide and holds whatever
 * setStatusListener stored last.
 */
package com.norretia.hot.util;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.net.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequestUtil {

    /**
     * One listener for the whole class; a later setStatusListener replaces the earlier one, and
     * null stops notifications.
     */
    private static RegisteStatusListener statusListener;

    public static void getMsgStatus(final BasePresenter presenter) {
        // Skips the request entirely unless the login-OK flag is set, so it is only sent after a
        // successful login.
        if (!Const.commonConstEntity.getREQUEST_LOGIN_OK())
            return;
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is swallowed and the request is still sent, possibly without
        // uacUserId.
        try {
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        presenter.addDisposable(presenter.getmTelperApiStores().getMsgStatus(HttpUtils.initHttpRequestJson("100000031", jsonObject)),
                new ApiCallback<BaseResponseEntity<UnReadMessageEntity>>(presenter.getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<UnReadMessageEntity> model) {
                      // Posts the UnReadMessageEntity itself as the event, so subscribers for that
                      // type receive it; onFailure posts nothing.
                      EventBus.getDefault().post(model.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<UnReadMessageEntity> data) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 统计
     */
    public static void statistic(BasePresenter presenter, String targetType, String refId, String privateServiceId) {
        // Unlike getMsgStatus, this has no login check and sends the device IMEI instead of a user
        // id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", MyApplication.getIMEI());
            jsonObject.put("targetType", targetType);
            jsonObject.put("refId", refId);
            jsonObject.put("privateServiceId", privateServiceId);
        } catch (JSONException e) {
        }
        // The raw ApiCallback has empty handlers, so the reply is ignored and no view state
        // changes.
        presenter.addDisposable(presenter.getmTelperApiStores().statistic(HttpUtils.initHttpRequestJson("100000035", jsonObject)),
                new ApiCallback(presenter.getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity model) {

                    }

                    @Override
                    public void onFailure(BaseResponseEntity data) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 收藏比较通用
     */
    public static void turnCollect(final BasePresenter presenter, String refId, final String turnStatus, boolean showLoadding) {
        // The dialog is only opened when showLoadding is true, but onFinish dismisses it either
        // way.
        if (showLoadding)
            presenter.getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("refId", refId);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            // collectCountStatus is always sent as "1", while collectStatus carries the caller's
            // turnStatus.
            actReq.put("collectCountStatus", "1");
            actReq.put("collectStatus", turnStatus);
        } catch (JSONException e) {
        }
        // Uses the same turnIntereste API method as the interest toggle; only the request code
        // "100000041" and the body fields differ.
        presenter.addDisposable(presenter.getmTelperApiStores().turnIntereste(HttpUtils.initHttpRequestJson("100000041", actReq)),
                new ApiCallback<BaseResponseEntity<InterestSignEntity>>(presenter.getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                        // The listener is told before the toast and receives the same turnStatus
                        // string that was sent.
                        if (statusListener != null) {
                            statusListener.onCollectChanged(turnStatus);
                        }
                        // turnStatus must be non-null because equals is called on it: "0" shows
                        // the cancel toast, and any other value shows the success toast.
                        if (turnStatus.equals("0"))
                            ToastUtils.showToastShot(ResourceUtils.getString(R.string.collect_cancel));
                        else
                            ToastUtils.showToastShot(ResourceUtils.getString(R.string.collect_success));
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                        // Shows the error text carried inside the response's data.
                        ToastUtils.showToastShot(data.getData().getErrorMsg());
                    }

                    @Override
                    public void onFinish() {
                        presenter.getView().dismissLoadDialog();
                    }
                });
    }

    /**
     * 感兴趣通用
     * turnStatus:0取消，其他感兴趣
     */
    public static void turnIntereste(final BasePresenter presenter, String serviceId, final String turnStatus, boolean showLoadding) {
        // Follows the same flow as turnCollect but for interest: body keys privateServiceId and
        // interestStatus, request code "100000013", and onInteresteChanged instead of
        // onCollectChanged.
        if (showLoadding)
            presenter.getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("privateServiceId", serviceId);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("interestStatus", turnStatus);
        } catch (JSONException e) {
        }
        presenter.addDisposable(presenter.getmTelperApiStores().turnIntereste(HttpUtils.initHttpRequestJson("100000013", actReq)),
                new ApiCallback<BaseResponseEntity<InterestSignEntity>>(presenter.getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                        if (statusListener != null) {
                            statusListener.onInteresteChanged(turnStatus);
                        }
                        if (turnStatus.equals("0"))
                            ToastUtils.showToastShot(ResourceUtils.getString(R.string.interested_cancel));
                        else
                            ToastUtils.showToastShot(ResourceUtils.getString(R.string.interested_success));
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                        ToastUtils.showToastShot(data.getData().getErrorMsg());
                    }

                    @Override
                    public void onFinish() {
                        presenter.getView().dismissLoadDialog();
                    }
                });
    }



    /**
     * Replaces the shared listener; both toggle helpers read it when a success arrives, not when
     * the request starts, so a listener set after a request began still receives that result.
     */
    public static void setStatusListener(RegisteStatusListener listener) {
        statusListener = listener;
    }

    public interface RegisteStatusListener {
        void onInteresteChanged(String status);
        void onCollectChanged(String status);
    }
}
