/*
 * Configures a Baidu LocationClient and supplies a listener that stores the first location result
 * in app-wide preferences. The caller passes the client to setClient, applies
 * getInitLocationClientOption and registers getCusLocationListener. setClient must run before any
 * result arrives, because the listener stops that stored client. Coordinates are saved only for
 * GPS, network or offline fixes, while the city fields are written for every result, with a
 * default city when none is given.
 */
package com.norretia.hot.presenter;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norretia.hot.MyApplication;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.presenter.view.CityListView;

public class CityListPresenter extends BasePresenter<CityListView> {
    /**
     * Must be set through setClient before a location arrives; the listener calls stop() on it.
     */
    private LocationClient client;

    public CityListPresenter() {
    }

    public void setClient(LocationClient client) {
        this.client = client;
    }

    public BDAbstractLocationListener getCusLocationListener() {
        return cusLocationListener;
    }

    /**
     * ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆
     * 意义:创建的百度定位的回调监听,可以在这里得到一些数据,得到定位结果之后就关闭本次定位
     * ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆
     */
    private BDAbstractLocationListener cusLocationListener = new BDAbstractLocationListener() {
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping first means the 5000 ms repeating scan set below yields just this one
            // result per start.
            client.stop();
            int locType = bdLocation.getLocType();
            // Other location types leave the previously stored latitude and longitude unchanged.
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                    || locType == BDLocation.TypeOffLineLocation) {
                MyApplication.getSpApp().putLatitude(String.valueOf(bdLocation.getLatitude()));
                MyApplication.getSpApp().putLongtitude(String.valueOf(bdLocation.getLongitude()));
            }
            if (bdLocation.getProvince() != null) {
                MyApplication.getSpApp().putProvince(bdLocation.getProvince());
            }
            // A null or empty city falls back to 北京, so a city value is always written.
            MyApplication.getSpApp().putCity(TextUtils.isEmpty(bdLocation.getCity()) ? "北京" : String.valueOf
                    (bdLocation.getCity()));
            // City and district are concatenated, e.g. city "A" with district "B" stores "AB"; an
            // empty city stores "".
            MyApplication.getSpApp().putBaiduAdd(TextUtils.isEmpty(bdLocation.getCity()) ? "" : bdLocation.getCity() +
                    bdLocation.getDistrict());
            MyApplication.getSpApp().setCityCode(bdLocation.getCityCode());
        }
    };

    public void getInitLocationClientOption(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // Repeat interval of 5000 ms between requests; the listener's stop() cuts this to one
        // result.
        int span = 5000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有
        // 效的
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setIsNeedAddress(true);//设置是否需要反地理位置信息(地址)
        mLocationClient.setLocOption(option);
    }
}
