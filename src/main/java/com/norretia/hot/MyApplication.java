/*
 * Sets up app-wide state when the process starts and hands it out through static getters. onCreate
 * stores the application context, then builds the preferences and image helpers and fills Const's
 * shared state. After that it starts push, analytics, the share platforms and the map SDK. Every
 * static getter returns null until onCreate has run. getIMEI caches a device id on first use, and
 * jpushSetTags turns the three message switches in the preferences into push tags.
 */
package com.norretia.hot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.norretia.hot.common.Const;
import com.norretia.hot.util.AppPreferences;
import com.norretia.hot.util.AppPreferences__Treasure;
import com.norretia.hot.util.GlideUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 应用入口：全局上下文、偏好设置、图片加载和第三方服务的初始化
 */
public class MyApplication extends Application {

    private static Context context;
    public static AppPreferences spApp;
    public static GlideUtils glideUtils;
    private static String imei;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getContext, getIMEI and jpushSetTags can rely on it once onCreate
        // has run.
        context = getApplicationContext();
        spApp = new AppPreferences__Treasure(this, null);
        glideUtils = new GlideUtils();
        // Runs before any activity exists, so every screen finds Const.commonConstEntity's URLs
        // and screen size already filled.
        Const.init(this);
        JPushInterface.init(this);
        TCAgent.init(this);
        PlatformConfig.setWeixin(getString(R.string.setting_weixin_app_id), getString(R.string.setting_weixin_app_secret));
        PlatformConfig.setSinaWeibo(getString(R.string.setting_weibo_app_key), getString(R.string.setting_weibo_app_secret), getString(R.string.setting_weibo_redirect_url));
        PlatformConfig.setQQZone(getString(R.string.setting_qq_app_id), getString(R.string.setting_qq_app_key));
        SDKInitializer.initialize(this);
    }

    public static Context getContext() {
        return context;
    }

    public static AppPreferences getSpApp() {
        return spApp;
    }

    public static GlideUtils getGlideUtils() {
        return glideUtils;
    }

    /**
     * 设备号：IMEI，读不到时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        // The first non-empty lookup is kept for the rest of the process. An empty result leaves
        // imei empty, so the next call tries again.
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager == null ? null : manager.getDeviceId();
            } catch (RuntimeException e) {
                imei = null;
            }
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return imei;
    }

    /**
     * 按消息设置（"1" 为开启）维护推送标签
     */
    public static void jpushSetTags() {
        Set<String> tags = new LinkedHashSet<>();
        // Comparing with "1" means a null flag or any other value counts as off. For example,
        // flags "1", "0" and null give the tag set {sysMsg}.
        if ("1".equals(spApp.getSysMsgFlag())) {
            tags.add("sysMsg");
        }
        if ("1".equals(spApp.getBehaveMsgFlag())) {
            tags.add("behaveMsg");
        }
        if ("1".equals(spApp.getHouseKeepMsgFlag())) {
            tags.add("houseKeepMsg");
        }
        JPushInterface.setTags(context, 1, tags);
    }
}
