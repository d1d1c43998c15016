/*
 * Stand-in for the Baidu location SDK's LocationClient, a host service that asks the device and
 * Baidu's location server for a position. Here the device's fix is a setting: start() reads the
 * setting_location_* values of res/values/settings.xml and delivers one BDLocation (type 161, a
 * network fix) to each registered listener on the main thread; with no latitude/longitude set it
 * delivers type 167 (no position). stop() drops a delivery that has not run yet.
 */
package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readFix();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.removeCallbacks(deliver);
        // Each call delivers only one fix, whatever the option's scan span; the real client
        // locates again every scanSpan milliseconds when that span is 1000 or more.
        mainHandler.post(deliver);
    }

    public void stop() {
        mainHandler.removeCallbacks(deliver);
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        String lat = setting("setting_location_latitude");
        String lng = setting("setting_location_longitude");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        // The coordinates are handed back exactly as set, whatever coorType the option names; the
        // real client returns them in the requested coordinate system.
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        if (option.isNeedAddress) {
            location.country = setting("setting_location_country");
            location.province = setting("setting_location_province");
            location.city = setting("setting_location_city");
            location.cityCode = setting("setting_location_city_code");
            location.district = setting("setting_location_district");
            location.addrStr = setting("setting_location_address");
        }
        return location;
    }

    private String setting(String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }
}
