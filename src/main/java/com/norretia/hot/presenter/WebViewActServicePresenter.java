/*
 * Drives a web-view detail page for a private service or a reference through JSON requests. Each
 * request carries the current user id from Const.commonConstEntity, is wrapped by
 * HttpUtils.initHttpRequestJson under its own request code, and is registered with addDisposable
 * together with a callback that routes the result to the view. A successful status load from
 * initData immediately starts activeDel to fetch the service details. Two pieces of state are
 * shared across calls. mServiceType is written by signAndReserve and read when its response
 * arrives. stopHideErrorView, set through the setter, makes the next response of initData,
 * activeDel or initReference be discarded and then clears itself.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.ReferenceCollectEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.WebViewActServiceView;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ToastUtils;

import io.reactivex.annotations.NonNull;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActServicePresenter extends BasePresenter<WebViewActServiceView> {

    /**
     * Read in signAndReserve's success callback, not taken from that call's own parameter. If a
     * second call starts before the first response arrives, the first result is dispatched by the
     * second call's type.
     */
    private String mServiceType = "";
    /**
     * A one-shot flag. Only the onNext overrides in initData, activeDel and initReference reset
     * it, and whichever of them runs first consumes it.
     */
    private boolean stopHideErrorView = false;

    /**
     * Shows the loading dialog and requests the service's status under code "100000017".
     */
    public void initData(String resourceId, String type, String serviceCode) {
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("privateServiceId", resourceId);
            actReq.put("serviceType", type);
            actReq.put("serviceCode", serviceCode);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }

        Map<String, String> initHttpRequestJson = HttpUtils.initHttpRequestJson("100000017", actReq);
        addDisposable(mTelperApiStores.activeStatus(initHttpRequestJson), new ApiCallback<BaseResponseEntity<InterestSignEntity>>(getView()) {

            @Override
            public void onNext(BaseResponseEntity<InterestSignEntity> model) {
                // While the flag is set, this response skips super.onNext, so neither onSuccess
                // nor onFailure runs for it; the flag is then cleared for later responses.
                if (stopHideErrorView) {
                    //不隐藏 错误页面
                    stopHideErrorView = false;
                } else {
                    super.onNext(model);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                // Starts the detail request before refreshing the status, so the two updates run
                // side by side.
                activeDel(resourceId);
                getView().refreshActiveStatus(model.getData());

            }

            @Override
            public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                getView().dismissLoadDialog();
                getView().showErrorView("2");
            }

            // Left empty; on this request the dialog is dismissed in onFailure and onError
            // instead.
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(@NonNull Throwable ex) {
                getView().dismissLoadDialog();
                // Converts the throwable to a code and sends it through onNetFailure below, which
                // shows the error view with that code.
                onNetFailure(NetErrorTools.onError(ex, false));
                onFinish();
            }

            @Override
            public void onNetFailure(String code) {
                super.onNetFailure(code);
                getView().showErrorView(code);

            }
        });
    }

    /**
     * Fetches the service details under code "100000009"; its result lands in refreshData.
     */
    public void activeDel(String resourceId) {
        JSONObject actdel = new JSONObject();
        try {
            actdel.put("privateServiceId", resourceId);
            actdel.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        Map<String, String> initHttpRequestJson = HttpUtils.initHttpRequestJson("100000009", actdel);
        addDisposable(mTelperApiStores.activeServiceDel(initHttpRequestJson), new ApiCallback<BaseResponseEntity<ActiveServiceEntity>>(getView()) {

            @Override
            public void onNext(BaseResponseEntity<ActiveServiceEntity> model) {
                if (stopHideErrorView) {
                    //不隐藏 错误页面
                    stopHideErrorView = false;
                } else {
                    super.onNext(model);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<ActiveServiceEntity> model) {
                // The payload is nested, so the inner getData() of the response's data is what the
                // view receives.
                getView().refreshData(model.getData().getData());

            }

            @Override
            public void onFailure(BaseResponseEntity<ActiveServiceEntity> data) {

                getView().showErrorView("2");
                getView().dismissLoadDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Here the error view is shown before the dialog is dismissed, the reverse of
                // initData's order.
                onNetFailure(NetErrorTools.onError(ex, false));
                getView().dismissLoadDialog();
                onFinish();
            }

            @Override
            public void onNetFailure(String code) {
                super.onNetFailure(code);
                getView().showErrorView(code);
            }
        });
    }

    /**
     * Signs up for or reserves a service under code "100000012", holding the loading dialog until
     * onFinish.
     */
    public void signAndReserve(@android.support.annotation.NonNull final String serviceType, String serviceCode, String serviceName, String id) {
        mServiceType = serviceType;
        getView().showLoadDialog();

        JSONObject actReq = new JSONObject();
        try {
            actReq.put("psType", serviceType);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("serviceCode", serviceCode);
            actReq.put("serviceName", serviceName);
            actReq.put("privateServiceId", id);
        } catch (JSONException e) {
        }

        Map<String, String> reqMap = HttpUtils.initHttpRequestJson("100000012", actReq);
        addDisposable(mTelperApiStores.activeStatus(reqMap),
                new ApiCallback<BaseResponseEntity<InterestSignEntity>>(getView()) {
                    @Override
                    public void onNext(BaseResponseEntity<InterestSignEntity> model) {
                        // Response code "16" shows the rank dialog and bypasses super.onNext, so
                        // neither onSuccess nor onFailure runs for it.
                        if ("16".equals(model.getRespCode())) {
                            getView().showRankDialog();
                        } else {
                            super.onNext(model);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                        // Type "3" counts as a sign-up and "2" as a reservation; any other type
                        // succeeds with no view update.
                        switch (mServiceType) {
                            case "3":
                                getView().activeSignUpSuccess(model.getData());
                                break;
                            case "2":
                                getView().reserveSuccess(model.getData());
                                break;
                        }

                    }

                    @Override
                    public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                        // Shows the server's error message as a short toast.
                        ToastUtils.showToastShot(data.getData().getErrorMsg());

                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadDialog();
                    }
                });

    }

    /**
     * Sets or clears interest under code "100000013"; for example, true sends interestStatus 1 and
     * false sends 0.
     */
    public void turnIntereste(final boolean isInterested, String serviceId) {

        JSONObject actReq = new JSONObject();
        try {
            actReq.put("privateServiceId", serviceId);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("interestStatus", isInterested ? 1 : 0);
        } catch (JSONException e) {
        }
        Map<String, String> reqMap = HttpUtils.initHttpRequestJson("100000013", actReq);
        addDisposable(mTelperApiStores.turnIntereste(reqMap),
                new ApiCallback<BaseResponseEntity<InterestSignEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<InterestSignEntity> model) {
                        getView().interstedSuccess(model.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<InterestSignEntity> data) {
                        ToastUtils.showToastShot(data.getData().getErrorMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Loads sharing details for an item under code "100000046", with acticleType sent as
     * shareType.
     */
    public void getShareData(String resourceId, final String acticleType) {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("shareId", resourceId);
            actReq.put("shareType", acticleType);
        } catch (JSONException e) {
        }
        Map<String, String> initHttpRequestJson = HttpUtils.initHttpRequestJson("100000046", actReq);
        addDisposable(mTelperApiStores.getShareData(initHttpRequestJson), new ApiCallback<BaseResponseEntity<ShareDataEntity>>(getView()) {

            @Override
            public void onNext(BaseResponseEntity<ShareDataEntity> model) {
                // Response code "01" is passed straight to onSuccess without going through the
                // default handling; every other code takes the normal path.
                if ("01".equals(model.getRespCode())) {
                    onSuccess(model);

                } else {
                    super.onNext(model);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<ShareDataEntity> model) {
                getView().getShareDataScuuess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<ShareDataEntity> data) {
                getView().getShareDataFail(data.getData());
            }

            @Override
            public void onNetFailure(String code) {
                super.onNetFailure(code);
                getView().getShareDataNetFail(code);
            }


            @Override
            public void onFinish() {

            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // No loading dialog is shown for this request, so only the view's network-failure
                // method is notified.
                onNetFailure(NetErrorTools.onError(ex, false));
                onFinish();
            }
        });
    }

    /**
     * Shows the loading dialog and requests the reference's collect status under code "100000040".
     */
    public void initReference(String mRefId) {
        getView().showLoadDialog();
        JSONObject ReqJson = new JSONObject();
        try {
            ReqJson.put("refId", mRefId);
            ReqJson.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }

        Map<String, String> initHttpRequestJson = HttpUtils.initHttpRequestJson("100000040", ReqJson);
        addDisposable(mTelperApiStores.referenceCollectStatus(initHttpRequestJson), new ApiCallback<BaseResponseEntity<ReferenceCollectEntity>>(getView()) {

            @Override
            public void onNext(BaseResponseEntity<ReferenceCollectEntity> model) {
               
                // The pending stop flag is checked before code "22", so a flagged response is
                // dropped even when the reference is offline.
                if (stopHideErrorView) {
                    //不隐藏 错误页面
                    stopHideErrorView = false;
                } else if ("22".equals(model.getRespCode())) {
                    // Code "22" shows the offline view with "11" and dismisses the dialog, without
                    // reaching the success or failure handlers.
                    getView().showOfflineView("11");
                    getView().dismissLoadDialog();
                } else {
                    super.onNext(model);
                }


            }

            @Override
            public void onSuccess(BaseResponseEntity<ReferenceCollectEntity> model) {
                
                getView().refreshReferenceData(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<ReferenceCollectEntity> data) {

                getView().showErrorView("2");
                getView().dismissLoadDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(@NonNull Throwable ex) {
                onNetFailure(NetErrorTools.onError(ex, false));
                getView().dismissLoadDialog();
                onFinish();
            }

            @Override
            public void onNetFailure(String code) {
                super.onNetFailure(code);
                getView().showErrorView(code);
            }
        });
    }

    /**
     * 转换时间 刚刚 几分钟前 几小时前 几天前
     *
     * @param currentServeTime 服务器当前时间
     * @param pubTime          发表时间
     * @return 转换后的时间描述
     */
    public String getReferenceTime(String currentServeTime, String pubTime) {
        // Both strings are parsed the same way and then compared by DateUtils.dateToBeforeStr, so
        // the server time, not the device clock, is the reference point.
        Date currentTime = DateUtils.stringToDate(currentServeTime);
        Date pubTimeDate = DateUtils.stringToDate(pubTime);
        return DateUtils.dateToBeforeStr(currentTime, pubTimeDate);
    }

    /**
     * Arms or disarms the one-shot flag; once armed it stays set until one of the three guarded
     * responses arrives.
     */
    public void stopHideErrorView(boolean stopHideErrorView) {
        this.stopHideErrorView = stopHideErrorView;
    }
}
