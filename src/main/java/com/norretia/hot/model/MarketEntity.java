/*
 * Mutable holder that describes one installed app by label, icon, package name and version; every
 * field stays null or zero until its setter runs.
 */
package com.norretia.hot.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can open a link (a map app or an app market).
 */
public class MarketEntity {
    private String appName;
    /**
     * The icon, version code and version name have only setters, so this class can store these
     * values but never returns them.
     */
    private Drawable appIcon;
    private String packageName;
    private int versionCode;
    private String versionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
