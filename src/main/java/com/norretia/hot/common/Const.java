/*
 * Gathers static constants, the one CommonConstEntity that screens share, and the login settings
 * passed to the account module. init copies six setting strings into that entity, records the
 * display size in pixels and picks the download folder. Until init runs, those values are null or
 * 0.
 */
package com.norretia.hot.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norretia.hot.R;
import com.norretia.info.member.thappy.constant.LoginTypeSetting;

import java.io.File;

/**
 * App-wide constants and the shared runtime state (commonConstEntity). init(Context) must run once
 * at start (MyApplication.onCreate): it reads the server and H5 page URLs from res/values/settings.xml,
 * the screen size and the download folder.
 */
public final class Const {
    /** Login options handed to the account module (IMSdk.startLogin, LoginUtil.isLogining). */
    public static LoginTypeSetting setting = new LoginTypeSetting();
    public static CommonConstEntity commonConstEntity = new CommonConstEntity();

    /**
     * This field is separate from commonConstEntity's JumpTag, and writing one leaves the other
     * unchanged.
     */
    public static String JumpTag = "";

    /**
     * Private so the class is never instantiated, since everything in it is static.
     */
    private Const() {
    }

    public static void init(Context context) {
        commonConstEntity.setSdkBaseUrl(context.getString(R.string.setting_sdk_base_url));
        commonConstEntity.setHappyList(context.getString(R.string.setting_h5_happy_list));
        commonConstEntity.setUserLevel(context.getString(R.string.setting_h5_user_level));
        commonConstEntity.setMySafeguard(context.getString(R.string.setting_h5_my_safeguard));
        commonConstEntity.setMyRights(context.getString(R.string.setting_h5_my_rights));
        commonConstEntity.setSportData(context.getString(R.string.setting_h5_sport_data));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the display's pixels at init time. Later changes such as rotation do not
        // update them.
        commonConstEntity.setScreenWidth(metrics.widthPixels);
        commonConstEntity.setScreenHeight(metrics.heightPixels);
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache dir is used instead.
        Cache.QrCache = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static class Cache {
        /** Folder the update apk is downloaded to. */
        public static String QrCache;
    }

    /** serviceStatus values of a booked service. */
    public static class Face {
        public static String MyServiceUnderReview = "821350000";
        public static String MyServiceReviewSuccess = "821350001";
        public static String MyServiceReviewFail = "821350002";
    }
}
