/*
 * Supports a city picker: it gets the device location once through the Baidu location client,
 * loads the cached city list off the main thread, builds the hot-city entries, and checks whether
 * location services are on. The location listener writes the city name and coordinates into
 * Const.commonConstEntity and posts "1" on EventBus. The city list is parsed on a worker thread
 * and handed to the view through myHandler.
 */
package com.norretia.hot.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.presenter.view.SearchCityListView;
import com.norretia.hot.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityListPresenter extends BasePresenter<SearchCityListView> {
    /**
     * Must be set before a location arrives, because the listener calls client.stop() on it.
     */
    private LocationClient client;

    public void setClient(LocationClient client) {
        this.client = client;
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getView().getInitDatas(allCities);
                    break;
            }


        }
    };
    private List<CityListEntity.CityDataBean.CityArrBean> allCities = new ArrayList<>();

    public SearchCityListPresenter() {
    }

    /**
     * Stops the client after the first result, so each start yields one fix. The result is
     * recorded in Const.commonConstEntity, and then "1" is posted so listeners can read it.
     */
    private BDAbstractLocationListener cusLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            int errorCode = bdLocation.getLocType();
            KLog.e(""+errorCode);
            client.stop();
            Const.commonConstEntity.setLocationTyple(bdLocation.getLocType());
            KLog.e(bdLocation.getLocType());
            String city;
            // A missing city becomes "", so the suffix checks and setCityName never see null.
            if (TextUtils.isEmpty(bdLocation.getCity())) {
                city = "";
            } else {
                city = String.valueOf(bdLocation.getCity());
            }

            // The suffixes are checked in the order 市, 区, 县, and only the first one found is
            // passed to getNewString.
            if (StringUtils.containString(city, "市")) {
                city = StringUtils.getNewString(city,"市");
            } else if (StringUtils.containString(city, "区")) {
                city = StringUtils.getNewString(city,"区");
            } else if (StringUtils.containString(city, "县")) {
                city = StringUtils.getNewString(city,"县");
            }

            Const.commonConstEntity.setCityName(city);
            Const.commonConstEntity.setCityLong(String.valueOf(bdLocation.getLongitude()));
            Const.commonConstEntity.setCityLat(String.valueOf(bdLocation.getLatitude()));
            KLog.e(city);
            EventBus.getDefault().post("1");
        }


    };
    public BDAbstractLocationListener getCusLocationListener() {
        return cusLocationListener;
    }
    /**
     * A scan span of 0 asks for a single fix, which fits the listener stopping the client. The
     * coordinates come back in bd09ll, and setIsNeedAddress is needed for getCity to be filled.
     */
    public void getInitLocationClientOption(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setOpenGps(false);//可选，设置是否使用gps，默认false
        option.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要
        option.setPriority(2);
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
    }
//    推荐的城市选择
    public List<CityListEntity.CityDataBean.CityArrBean> setHotCityData(Context mcontext,List<CityListEntity.CityDataBean.CityArrBean> hotcity) {
        // Uses the first six entries of two parallel resource arrays, so each must hold at least
        // six items. Name i is paired with id i, the entries are appended to the list passed in,
        // and that same list is returned.
        String[] hotcities = mcontext.getResources().getStringArray(R.array.hotcities);
        String[] citiesIds = mcontext.getResources().getStringArray(R.array.citiesIds);
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[0],citiesIds[0],"",""));
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[1],citiesIds[1],"",""));
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[2],citiesIds[2],"",""));
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[3],citiesIds[3],"",""));
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[4],citiesIds[4],"",""));
        hotcity.add(new CityListEntity.CityDataBean.CityArrBean(hotcities[5],citiesIds[5],"",""));
        return hotcity;
    }
    /**
     * 加载城市列表数据
     */
    public void initCityData() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(MyApplication.getSpApp().getCityListModel())) {
                    Type listType = new TypeToken<List<CityListEntity.CityDataBean.CityArrBean>>() {
                    }.getType();
                    // allCities is replaced only when the cache is non-empty; otherwise it keeps
                    // its earlier contents, an empty list at first.
                    allCities = (new Gson()).fromJson(MyApplication.getSpApp().getCityListModel(), listType);
                }
                // The message is sent either way, so the view always receives a list, possibly
                // empty.
                myHandler.sendEmptyMessage(0);
            }
        }).start();

    }
    public boolean isLocationEnabled(Context mContext) {
        int locationMode = 0;
        String locationProviders;
        // From API 19 the LOCATION_MODE setting is read: a missing setting gives false, and any
        // mode other than OFF gives true.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before API 19, any non-empty list of allowed providers counts as enabled.
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
