/*
 * Drives the home screen: getHomeData fires the banner, broadcast, enjoy-tab and
 * private-appointment requests, plus weather when a city was located, and each callback stores its
 * entity in a field. Only the four non-weather requests are counted. Each one's onFinish bumps
 * requestStep and calls dismissLoadding, which hands every stored entity to the view once all four
 * have finished, so the view refreshes once per load rather than once per response.
 * dealWithCityInfo normalises the located city name, persists the location and requests weather by
 * coordinates or by area code. downLoadFile streams an APK to the cache directory under a progress
 * notification and opens the installer when it is done.
 */
package com.norretia.hot.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.AdvertiseEntity;
import com.norretia.hot.model.entity.BannerEntity;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.HappinessDateEntity;
import com.norretia.hot.model.entity.TotalEnjoyEnity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.net.AppClient;
import com.norretia.hot.net.TelperApiStores;
import com.norretia.hot.net.download.DownloadProgressListener;
import com.norretia.hot.presenter.view.HomeFragmentView;
import com.norretia.hot.util.FileUtils;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.MathUtils;
import com.norretia.hot.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {
    private BannerEntity bannerEntity;
    private AdvertiseEntity advEntity;
    private CityWeatherEntity cityWeatherEntity;
    private HappinessDateEntity happinessDateEntity;
    private TotalEnjoyEnity enjoyEnity;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Last download percentage shown, so the notification is only re-posted when the percentage
     * rises.
     */
    private int preProgress = 0;
    private File downLoadFile;
    /**
     * Number of counted home requests (banner, broadcast, enjoy tab, private appointment) whose
     * onFinish has run; getHomeData resets it and dismissLoadding checks it against 4.
     */
    private int requestStep = 0;

    /**
     * Number of those counted requests that succeeded; only a value of 4 or more makes
     * closeRefresh report success.
     */
    private int isSuccess = 0;

    /**
     * Outcome of the latest banner response, handed to refreshData alongside the entities.
     */
    private Boolean bannerSuccess = false;

    /**
     * 获取首页数据
     *
     * @param cityCode
     * @param isLocation
     */
    public void getHomeData(String cityCode, String type, boolean isLocation) {
        // Both counters are zeroed before any request is sent, so callbacks from this load are
        // counted from zero; the weather call below never touches them.
        requestStep = 0;
        isSuccess = 0;
        /* 首页banner */
        getBannerData();
        /* 首页广播数据 */
        getAdvertiseData();
        /* 嗨乐一下数据 */
        getEnjoyTabData();
        // Weather is requested only for a located city; when it is skipped, refreshData receives
        // whatever cityWeatherEntity holds from an earlier call.
        if (isLocation){
            /* 获取天气数据 */
            getCityWeather(cityCode, type);
        }

        /* 获取私人约会 */
        getPrivateHappyAppointment();
    }

    /**
     * 首页banner
     **/
    private void getBannerData() {
        // Request for service code 100000001 with no body; the other home requests follow the same
        // pattern with their own codes.
        Map<String, String> params = HttpUtils.initHttpRequestJson("100000001", null);
        addDisposable(mTelperApiStores.homeBanner(params), new ApiCallback<BaseResponseEntity<BannerEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<BannerEntity> model) {
                // A success only stores the entity; the view sees it when dismissLoadding fires
                // after the fourth counted request.
                isSuccess++;
                bannerSuccess = true;
                bannerEntity = model.getData();
            }

            @Override
            public void onFailure(BaseResponseEntity<BannerEntity> data) {
                // Failure clears the banner flag and reports the server's error message at once,
                // without waiting for the combined refresh.
                bannerSuccess = false;
                getView().bannerFail(data.getData().getErrorMsg());
            }

            @Override
            public void onFinish() {
                // Counts this request as finished whether it succeeded or failed, then lets
                // dismissLoadding decide whether all four are done.
                requestStep++;
                dismissLoadding();
            }
        });
    }

    /* 首页广告数据 */
    private void getAdvertiseData() {
        Map<String, String> params = HttpUtils.initHttpRequestJson("100000004", null);
        addDisposable(mTelperApiStores.homeAdv(params), new ApiCallback<BaseResponseEntity<AdvertiseEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<AdvertiseEntity> model) {
                isSuccess++;
                advEntity = model.getData();
            }

            @Override
            public void onFailure(BaseResponseEntity<AdvertiseEntity> data) {
                getView().advFail(data.getData().getErrorMsg());
            }

            @Override
            public void onFinish() {
                requestStep++;
                dismissLoadding();
            }
        });
    }

    /* 嗨乐一下数据 */
    public void getEnjoyTabData() {
        Map<String, String> params = HttpUtils.initHttpRequestJson("100000055", null);
        addDisposable(mTelperApiStores.getNewEnjoyData(params), new ApiCallback<BaseResponseEntity<TotalEnjoyEnity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<TotalEnjoyEnity> model) {
                isSuccess++;
                enjoyEnity = model.getData();
            }

            @Override
            public void onFailure(BaseResponseEntity<TotalEnjoyEnity> data) {
                getView().getEnjoyTabDataFail(data.getData());
            }

            @Override
            public void onFinish() {
                requestStep++;
                dismissLoadding();
            }
        });

    }

    /* 获取天气数据 */
    public void getCityWeather(String location, String type) {

        // The body carries the city value (an area code or "longitude,latitude"), the request type
        // ("1" for coordinates and "2" for area code, as dealWithCityInfo calls it), the device id
        // and the user id; a JSONException is swallowed and the request is still sent.
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("city", location);
            actReq.put("type", type);
            actReq.put("deviceId", MyApplication.getIMEI());
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());

        } catch (JSONException e) {
        }

        Map<String, String> params = HttpUtils.initHttpRequestJson("100000057", actReq);
        addDisposable(mTelperApiStores.getCityWeather(params), new ApiCallback<BaseResponseEntity<CityWeatherEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CityWeatherEntity> model) {
                // Weather goes to the view directly instead of waiting for dismissLoadding, and is
                // also kept for the next combined refresh.
                cityWeatherEntity = model.getData();
                getView().getCityWeatherSuccess(cityWeatherEntity);
            }

            @Override
            public void onFailure(BaseResponseEntity<CityWeatherEntity> data) {
                getView().getCityWeatherFail(data);
                // Cleared on failure so a later refreshData does not pass an outdated forecast.
                cityWeatherEntity = null;
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().getCityWeatherNetFail(defaultPageCode);
                cityWeatherEntity = null;
            }

            // Does nothing, so weather never advances requestStep and can neither hold up nor
            // trigger the combined refresh.
            @Override
            public void onFinish() {

            }
        });
    }

    /* 获取私人约会 */
    public void getPrivateHappyAppointment() {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("isIndex", 1);
        } catch (JSONException e) {
        }

        // Service code 100000068; this is the fourth counted request.
        Map<String, String> params = HttpUtils.initHttpRequestJson("100000068", actReq);
        addDisposable(mTelperApiStores.getPrivateHappyAppointment(params), new ApiCallback<BaseResponseEntity<HappinessDateEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<HappinessDateEntity> model) {
                isSuccess++;
                happinessDateEntity = model.getData();
            }

            @Override
            public void onFailure(BaseResponseEntity<HappinessDateEntity> data) {
                getView().getHappinessDateDail(data.getData().getErrorMsg());
            }

            @Override
            public void onFinish() {
                requestStep++;
                dismissLoadding();
            }
        });
    }

    /* 最终刷新界面数据方法，必须请求全回来才开始刷新界面 */
    private void dismissLoadding() {
        // Runs after every counted onFinish. getEnjoyTabData and getPrivateHappyAppointment are
        // public, so calling either on its own after a full load pushes the refresh again with
        // requestStep past 4.
        synchronized (this) {
            if (requestStep >= 4) {
                // Example: banner, enjoy tab and appointment succeed but the broadcast fails, so
                // isSuccess is 3 and closeRefresh gets false, while refreshData still runs with
                // whatever advEntity last held.
                getView().closeRefresh(isSuccess >= 4 ? true : false);
                getView().dismissLoadDialog();
                getView().refreshData(
                        bannerEntity,
                        advEntity,
                        enjoyEnity,
                        cityWeatherEntity,
                        happinessDateEntity,
                        bannerSuccess);
            }
        }
    }


    /**
     * @param isSuccessGetCity true 成功， false 失败
     * @param gelocationCityName 定位城市名
     * @param latitude 纬度
     * @param longitude 经度
     * @param adcode 地理编码
     */
    public void dealWithCityInfo(boolean isSuccessGetCity, String gelocationCityName
            , String latitude, String longitude, String adcode) {

        // Only a successfully located name is rewritten: the first of 市, 区, 县 that it contains,
        // checked in that order, is passed with the name to StringUtils.getNewString.
        if (isSuccessGetCity) {
            if (StringUtils.containString(gelocationCityName, "市")) {
                gelocationCityName = StringUtils.getNewString(gelocationCityName, "市");
            } else if (StringUtils.containString(gelocationCityName, "区")) {
                gelocationCityName = StringUtils.getNewString(gelocationCityName, "区");
            } else if (StringUtils.containString(gelocationCityName, "县")) {
                gelocationCityName = StringUtils.getNewString(gelocationCityName, "县");
            }
        }

        // The name is saved and shown even when isSuccessGetCity is false, in which case it is
        // stored unchanged.
        MyApplication.getSpApp().putLocationPlace(gelocationCityName);
        getView().setWeatherCity(gelocationCityName);

        /**
         * 当经纬度不存在的时候 通过地理编码去获取天气（请求方式不同）
         *
         */
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            // Without coordinates, the stored coordinates are blanked and the area code is both
            // saved and used for a type "2" weather request.
            MyApplication.getSpApp().putLongtitude("");
            MyApplication.getSpApp().putLatitude("");
            MyApplication.getSpApp().setCityCode(adcode);
            getCityWeather(adcode, "2");
        } else {
            // Coordinates are joined longitude first; for example longitude "113.26" and latitude
            // "23.13" give "113.26,23.13".
            String location = longitude + "," + latitude;
            MyApplication.getSpApp().putLongtitude(longitude);
            MyApplication.getSpApp().putLatitude(latitude);
            // The saved city code is blanked, so only one form of location is stored at a time.
            MyApplication.getSpApp().setCityCode("");
            // With coordinates but a failed location, the coordinates are saved but no weather
            // request is made.
            if (isSuccessGetCity) {
                getCityWeather(location, "1");
            }
        }
    }

    /**
     * 检查更新
     **/
    public void checkUpdate() {
        // Shows the loading dialog and assembles the update-check body (app code "60", app type
        // "1", empty company, user and mobile) for service code 100000045.
        getView().showLoadDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comCode", "");
            jsonObject.put("userCode", "");
            jsonObject.put("mobileNo", "");
            jsonObject.put("appCode", "60");
            jsonObject.put("appType", "1");
        } catch (JSONException e) {
        }
        HttpUtils.initHttpRequestJson("100000045", jsonObject);
    }

    /**
     * 下载文件
     *
     * @param url 下载路径
     **/
    public void downLoadFile(String url, final Context context) {
        // The listener receives byte counts from the download client. It writes the size text on
        // every call and moves the progress bar only when the percentage grows; for example
        // 3,000,000 of 12,000,000 bytes gives (100 * 3000000) / 12000000 = 25.
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing, in long arithmetic, keeps the integer percentage
                // meaningful; dividing first would give 0 until the last byte.
                int progress = (int) ((100 * bytesRead) / contentLength);
                notificationBuilder.setContentText(MathUtils.getDataSize(bytesRead) + "/" + MathUtils.getDataSize(contentLength));
                if (preProgress < progress) {
                    KLog.d("run->" + progress);
                    notificationBuilder.setProgress(100, progress, false);
                    notificationManager.notify(0, notificationBuilder.build());
                }
                preProgress = progress;
            }
        };

        // Any earlier telper.apk in the QR cache directory is deleted first; a failed delete is
        // only logged and the download continues.
        downLoadFile = new File(Const.Cache.QrCache, "telper.apk");
        if (downLoadFile.exists()) {
            if (!downLoadFile.delete()) {
                KLog.d("删除失败");
            }
        }
        // The chain runs the request on the io scheduler, turns the body into its byte stream,
        // writes that to downLoadFile on the computation scheduler, then reports to the observer
        // on the main thread.
        AppClient.getDownLoadRetrofit(listener).create(TelperApiStores.class)
                .downloadFile(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                }).observeOn(Schedulers.computation()) // 用于计算任务
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) {
                        FileUtils.writeFile(inputStream, downLoadFile);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<InputStream>() {
                    // onStart runs at subscription, before any bytes arrive, so the manager and
                    // builder exist when the progress listener first uses them.
                    @Override
                    protected void onStart() {
                        KLog.d("开始下载");
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("正在下载")
                                .setContentText("泰幸福")
                                .setOngoing(true)
                                .setAutoCancel(true);
                        notificationBuilder.setProgress(100, 0, false);
                        // All download notifications share id 0, so each notify replaces the
                        // previous one.
                        notificationManager.notify(0, notificationBuilder.build());
                    }

                    @Override
                    public void onNext(InputStream inputStream) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The ongoing notification is cancelled and re-posted as a non-ongoing one
                        // carrying the failure title.
                        notificationManager.cancel(0);
                        notificationBuilder.setProgress(0, 0, false).setOngoing(false)
                                .setContentTitle("下载失败").setContentText("泰幸福");
                        notificationManager.notify(0, notificationBuilder.build());
                    }

                    @Override
                    public void onComplete() {
                        KLog.d("下载结束");
                        notificationManager.cancel(0);
                        notificationBuilder.setProgress(0, 0, false).setOngoing(false)
                                .setContentTitle("下载完成").setContentText("泰幸福");
                        notificationManager.notify(0, notificationBuilder.build());
                        // Once the file is written, the installer is opened on it through a file
                        // Uri with the APK MIME type; FLAG_ACTIVITY_NEW_TASK lets a context that
                        // is not an activity start it.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(downLoadFile), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                });
    }
}
