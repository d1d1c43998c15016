/*
 * Finds the device location and keeps the user's daily step total in line with the server. The
 * location listener stores province, city, address and coordinates in the app preferences and
 * tells the view whether a fix was obtained. Step handling runs as a cycle. getStepCount fetches
 * the server count and today's date, and getShowStep adds the steps walked in the app since a
 * stored base step. pushStepCount then uploads the sum and moves the base forward. The shared
 * flags needReqStepCount and canPushStep keep pushStepCount idle until a fetch has succeeded.
 */
package com.norretia.hot.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.StepEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.SendRecordView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.MathUtils;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.widget.dialog.CustomNormalDialog;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLoginRecordPresenter extends BasePresenter<SendRecordView> {
    /**
     * True until getStepCount gets data back, and true again after any failed fetch. While it is
     * true, getShowStep returns 0 and pushStepCount does nothing.
     */
    private boolean needReqStepCount = true;
    /**
     * Becomes true only after a successful fetch and is never reset here, so pushing stays allowed
     * once a fetch has worked.
     */
    private boolean canPushStep = false;
    private LocationClient client;
    /**
     * Server date from the last step fetch. It is null until one arrives, and resetBaseStep does
     * nothing while it is null.
     */
    private String toDay;
    private BDAbstractLocationListener cusLocationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation loc) {
            int localType = loc.getLocType();
            String locCity = loc.getCity();
            String locDis = loc.getDistrict();
            if (TextUtils.isEmpty(locDis)) {
                locDis = "";
            }
            // Stops the client passed to setClient on the first result, so setClient must be
            // called before locating starts and only one result is handled per start.
            client.stop();
            // String.valueOf turns a missing province or city into the text "null" rather than an
            // empty value.
            MyApplication.getSpApp().putProvince(String.valueOf(loc.getProvince()));
            MyApplication.getSpApp().putCity(String.valueOf(loc.getCity()));
            if (TextUtils.isEmpty(loc.getCity())) {
                MyApplication.getSpApp().putBaiduAdd("");
            } else {
                MyApplication.getSpApp().putBaiduAdd(loc.getCity() + loc.getDistrict());
            }
            // Only types 61 and 161 count as a fix and store coordinates. For 62, the system
            // location switch decides between a plain failure and asking the view for the location
            // service dialog. Every other type is a plain failure.
            if (loc.getLocType() == 61 || loc.getLocType() == 161) {
                MyApplication.getSpApp().putLatitude(String.valueOf(loc.getLatitude()));
                MyApplication.getSpApp().putLongtitude(String.valueOf(loc.getLongitude()));
                getView().locationSuccess();
            }else if(loc.getLocType()==167){
                getView().locationFailed();
            }else if(loc.getLocType()==63){
                getView().locationFailed();

            }else if(loc.getLocType()==62){
                if(isLocationEnabled()){
                    getView().locationFailed();
                }else{
                    getView().showLocalServiceDialog();
                }
            }else{
                getView().locationFailed();
            }
            // 获取经纬度
            Log.e("tag", loc.getLatitude() + "");
            Log.e("tag", loc.getLongitude() + "");
            Log.e("tag", loc.getCity() + "");
            Log.e("tag", loc.getProvince() + "");
            Log.e("tag", loc.getCountry() + "");
            Log.e("tag", loc.getAddrStr() + "");
            Log.e("tag", loc.getCity() + loc.getDistrict());
            Log.e("tag", MyApplication.getSpApp().getBaiduAdd());
            // The record uses the city read at the top of the callback and the device manufacturer
            // and model joined with no separator. The other fields stay empty strings.
            JSONObject json_user = new JSONObject();
            try {
                json_user.put("userCode", "");
                json_user.put("comCode", "");
                json_user.put("mobileNo", "");
                json_user.put("loginDate", "");
                json_user.put("loginMac",
                        Build.MANUFACTURER + Build.MODEL);
                json_user.put("loginAddr", locCity);
                json_user.put("loginType", "");
            } catch (JSONException e) {
            }
            HttpUtils.initHttpRequestJson(
                    "100000036", json_user);
        }
    };

    public boolean isNeedReqStepCount() {
        return needReqStepCount;
    }

    public String getToDay() {
        return toDay;
    }

    public void sendLoginRecord(Map map2) {

    }

    public void setClient(LocationClient client) {
        this.client = client;
    }

    public BDAbstractLocationListener getCusLocationListener() {
        return cusLocationListener;
    }

    /**
     * Must be applied to the client before it starts. Address lookup is enabled so results carry
     * the city and district the listener reads. Coordinates use the bd09ll type, and the scan span
     * is 5000 ms.
     */
    public void getInitLocationClientOption(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * On API 19 and above, the LOCATION_MODE setting decides, and a missing setting counts as off.
     * Below that, any non-empty list of allowed providers counts as on.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(MyApplication.getContext().getContentResolver(),
                        Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Shows a two-button dialog titled with the given text. Only the second button gets a handler,
     * which runs LocalMang and then closes the dialog.
     */
    public void getLocalDialog(final Activity mActivity, String local) {
        final CustomNormalDialog dialog = new CustomNormalDialog(mActivity);
        dialog.setSpaceTopIsShow(false).setSpaceBottomIsShow(false).setTitle(local).setBtnNum(2).setBtnText("取消", "确定").setBtnBgColor(mActivity.getResources().getColor(R.color.dialog_btn_A9A9A9), mActivity.getResources().getColor(R.color.theme_color_bf9d46));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setOnBtnClickL(null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                LocalMang(mActivity);
                dialog.superDismiss();
            }
        });

    }

    /**
     * With GPS on, the only action is a short toast when fine location permission is missing. With
     * GPS off, the location settings screen opens with request code 1315, which the activity
     * receives back in onActivityResult.
     */
    private void LocalMang(Activity mActivity) {
        LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, "没有权限", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // 不正常开启定位服务
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mActivity.startActivityForResult(intent, 1315);//此为设置完成后返回到获取界面
        }
    }

    /**
     * 获取步数
     */

    public void getStepCount(final boolean needPushStep) {
        // The token and step user id from preferences identify the user. Once the token is
        // cleared, pushStepCount stops sending.
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("token", MyApplication.getSpApp().getToken());
            actReq.put("uacUserId", MyApplication.getSpApp().getStepUserId());
        } catch (JSONException e) {
        }
        addDisposable(mTelperApiStores.getStepCount(HttpUtils.initHttpRequestJson("100000059", actReq)), new ApiCallback<BaseResponseEntity<StepEntity>>(getView()) {
            @Override
            public void onNext(BaseResponseEntity<StepEntity> model) {
                // The date and base step are updated before the response goes on to the base
                // handling. A response without data or date leaves toDay unchanged.
                if (model.getData() != null && model.getData().getCurrentDate() != null) {
                    toDay = model.getData().getCurrentDate().trim();
                    resetBaseStep();
                }
                super.onNext(model);
            }

            @Override
            public void onSuccess(BaseResponseEntity<StepEntity> model) {
                try {
                    if (model.getData() != null) {
                        // The server count is stored first. If reading or converting the step
                        // throws, the catch leaves both flags as they were, so needReqStepCount
                        // stays true.
                        Const.commonConstEntity.setSERVICE_STEP(Float.valueOf(model.getData().getStep()));
                        needReqStepCount = false;
                        canPushStep = true;
                        // The shown total is recomputed and refreshed only once the login request
                        // has completed. The upload runs only when the caller asked for it.
                        if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
                            getShowStep(Const.commonConstEntity.getCURRENT_STEP());
                            getView().refreshStepCount();
                        }
                        if (needPushStep) {
                            pushStepCount();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(BaseResponseEntity<StepEntity> data) {
                needReqStepCount = true;
            }

            @Override
            public void onNetFailure(String errorNetCode) {
                needReqStepCount = true;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors go through onNetFailure, so they also set needReqStepCount back to true.
                onNetFailure(NetErrorTools.onError(e, false));
                onFinish();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    public void pushStepCount() {
        // Does nothing without a token, before a successful fetch, or after a failed one.
        if (TextUtils.isEmpty(MyApplication.getSpApp().getToken()) || needReqStepCount || !canPushStep)
            return;
        final float currentTotalStep = Const.commonConstEntity.getCURRENT_STEP();
        // Recomputes STEP_COUNT from the latest device total so the values below use the current
        // sum. currentTotalStep is kept for onSuccess.
        getShowStep(currentTotalStep);
        float k = 0.7f;
        // For a STEP_COUNT of 1000, distance is 1000 × 0.7 / 1000 = 0.7 km, sent as "0.70".
        // sportsTime is 700 / 60 ≈ 11.67, sent as "12". Calories are 0.7 × 62.16 ≈ 43.51, sent as
        // "44".
        double distance = (Const.commonConstEntity.getSTEP_COUNT() * k) / 1000;
        float sportsTime = (Const.commonConstEntity.getSTEP_COUNT() * 0.7f) / 60;//运动时间 步数*步长(0.7米)/步速(60米/分) ----分钟
        double calories = distance * 62.160000000000004;//卡路里 步数*步长（0.7米）/1000 * 62.16(每公里卡路里大卡)
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("step", String.format("%.0f", Const.commonConstEntity.getSTEP_COUNT()));
            actReq.put("sportsTime", String.format("%.0f", sportsTime));
            actReq.put("distance", String.format("%.2f", distance));
            actReq.put("calorie", String.format("%.0f", calories));
            actReq.put("token", MyApplication.getSpApp().getToken());
            actReq.put("uacUserId", MyApplication.getSpApp().getStepUserId());
        } catch (JSONException e) {
        }

        addDisposable(mTelperApiStores.setStepCount(HttpUtils.initHttpRequestJson("100000056", actReq)), new ApiCallback<BaseResponseEntity<StepEntity>>(getView()) {
            @Override
            public void onNext(BaseResponseEntity<StepEntity> model) {
                // For these three response codes, the token and step user id are cleared and the
                // response is not passed to the base handling. Later pushes then stop at the
                // empty-token check.
                if ("2100".equals(model.getRespCode()) || "2010".equals(model.getRespCode()) || "42".equals(model.getRespCode())) {
                    try {
                        MyApplication.getSpApp().setToken("");
                        MyApplication.getSpApp().setStepUserId("");
                    } catch (Exception e) {
                    }
                } else {
                    super.onNext(model);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity<StepEntity> model) {
                try {
                    // Moving the server count and the base together avoids counting the same steps
                    // twice. With 3200 uploaded at a device total of 5200, a later total of 5300
                    // shows 3200 + 100 = 3300.
                    Const.commonConstEntity.setSERVICE_STEP(Const.commonConstEntity.getSTEP_COUNT());//把更新成功的当前步数赋值给服务器步数
                    MyApplication.getSpApp().setBaseStep(currentTotalStep);//更新成功后当前时刻的总步数为基准步数
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(BaseResponseEntity<StepEntity> data) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Steps walked in the app are the device total minus the stored base. For a server count of
     * 3000, base 5000 and total 5200, the shown count is 3200. A total below the base, such as
     * 4800, shows just 3000. While a fetch is still needed, nothing is stored and 0 is returned.
     */
    public float getShowStep(float currentTotalStep) {
        if (!needReqStepCount) {
            float localStep = currentTotalStep - MyApplication.getSpApp().getBaseStep();//计算当前时刻步数与登录时候的记录点的步数差，将这个步数差当做在app内走的步数
            Const.commonConstEntity.setSTEP_COUNT(localStep >= 0 ? Const.commonConstEntity.getSERVICE_STEP() + (localStep) : Const.commonConstEntity.getSERVICE_STEP());//把服务器的返回步数和当前走的步数加到一起来显示总步数
            return Const.commonConstEntity.getSTEP_COUNT();
        }
        return 0;
    }

    /**
     * After the base is moved to the current device total, getShowStep starts the new day from the
     * server count alone, since the total equals the base and adds 0.
     */
    public void resetBaseStep() {
        if (MathUtils.isEqual(Const.commonConstEntity.getCURRENT_STEP(), -2.0))//如果totalStpe = -2，说明第一次安装活没有获取到当前步数
            return;
        if (toDay != null) {
            if (!MyApplication.getSpApp().getBaseStepTime().equals(toDay)) {//判断服务器当前日期和保存的基准日期是否一样，不一样则更新基准日期和起始步数
                MyApplication.getSpApp().setBaseStepTime(toDay);
                MyApplication.getSpApp().setBaseStep(Const.commonConstEntity.getCURRENT_STEP());
            }
        }
    }


    public void setCityList() {
        // The request carries no JSON body. The view gets the city list on success and a bare
        // failure call otherwise.
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000064", null);
        addDisposable(mTelperApiStores.getCityList(map), new ApiCallback<BaseResponseEntity<CityListEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CityListEntity> model) {
                getView().getCityListSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<CityListEntity> data) {
                getView().getCityListFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
