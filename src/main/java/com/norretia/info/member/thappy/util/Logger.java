package com.norretia.info.member.thappy.util;

import android.util.Log;

import com.norretia.info.mobile.sdk.BuildConfig;

/**
 * Debug log of the account module, written only when the module's BuildConfig.LOG is on.
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
