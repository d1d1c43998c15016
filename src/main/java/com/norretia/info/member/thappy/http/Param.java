package com.norretia.info.member.thappy.http;

import android.content.Context;

import com.norretia.info.member.thappy.constant.SDKConstants;

import java.util.LinkedHashMap;

/**
 * Query parameters of a GET request, in the order they were put.
 */
public class Param<V> extends LinkedHashMap<String, V> {

    public Param() {
    }

    /**
     * Starts with the device fields that every other account request carries (deviceType,
     * deviceId, appId); a field that is not known yet is left out.
     */
    @SuppressWarnings("unchecked")
    public Param(Context context) {
        putIfKnown("deviceType", SDKConstants.deviceType);
        putIfKnown("deviceId", SDKConstants.deviceId);
        putIfKnown("appId", SDKConstants.appId);
    }

    @SuppressWarnings("unchecked")
    private void putIfKnown(String key, String value) {
        if (value != null && value.length() > 0) {
            put(key, (V) value);
        }
    }
}
