/*
 * Helpers for the login screen. They supply the avatar URI it shows and a guard that either
 * confirms the user is logged in or launches the login flow.
 */
package com.norretia.hot.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norretia.hot.MyApplication;
import com.norretia.hot.common.Const;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.constant.LoginTypeSetting;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关
 */
public class LoginUtil {

    /**
     * 登录页头像：保存的头像地址，没有时为默认头像资源
     */
    public static String SetHeadUri(Context context, int defaultResId) {
        String iconUrl = (String) SPUtils.get(context, "iconUrl", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            return iconUrl;
        }
        return resourceIdToUri(context, defaultResId).toString();
    }

    public static Uri resourceIdToUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false
     */
    public static boolean isLogining(Context context, String uri, int defRes, int loginWay, LoginTypeSetting setting) {
        if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
            return true;
        }
        // Copies the stored fingerprint and face switches into setting before the login screen
        // starts, so that screen receives the saved values.
        setting.fingerprint = MyApplication.getSpApp().getFingerTurnONOrOff();
        setting.face = MyApplication.getSpApp().getFaceTurnONOrOff();
        IMSdk.startLogin(context, uri, defRes, loginWay, setting);
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // event.
        EventBus.getDefault().postSticky("PUSH_STEPS");
        return false;
    }
}
