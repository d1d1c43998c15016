/*
 * Looks up resources without a caller context. Each getter goes through getLocalRes, which reads
 * Resources from the application context held by MyApplication, so non-UI code can call it.
 */
package com.norretia.hot.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.norretia.hot.MyApplication;

/**
 * 获得本地资源的类
 *
 */

public class ResourceUtils {

    public static Resources getLocalRes() {

        return MyApplication.getContext().getResources();
    }

    public static String getString(@StringRes int resId) {
        return getLocalRes().getString(resId);
    }

    public static int getColor(@ColorRes int id) {

        return getLocalRes().getColor(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return getLocalRes().getDrawable(id);
    }
}
