/*
 * Stand-in for the Baidu map SDK's SDKInitializer, which loads the map engine and checks the app's
 * map key with Baidu's server. Here there is no engine and no server: initialize() only remembers
 * the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
