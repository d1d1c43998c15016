// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), a host service that is
// not rebuilt here. isInstall asks the package manager whether the platform's social app is installed
// (none is here, so it answers false unless a run installs one); activity results need no handling.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This is empty here. The SDK's version passes the result on to the platform handler that
     * fires the share callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
