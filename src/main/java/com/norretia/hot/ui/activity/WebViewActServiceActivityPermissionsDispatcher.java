/*
 * Runs sharePermissionHave on a WebViewActServiceActivity only once WRITE_EXTERNAL_STORAGE is
 * granted. sharePermissionHaveWithPermissionCheck takes one of three paths: it calls the method at
 * once, hands the activity a PermissionRequest for showing a rationale, or asks the system
 * directly. The activity must forward its onRequestPermissionsResult to this class, which then
 * calls the granted, denied or never-ask callback.
 */
package com.norretia.hot.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限处理
 */
final class WebViewActServiceActivityPermissionsDispatcher {
    /**
     * The request code matched in onRequestPermissionsResult; results arriving with any other code
     * are ignored.
     */
    private static final int REQUEST_SHAREPERMISSIONHAVE = 5;

    private static final String[] PERMISSION_SHAREPERMISSIONHAVE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private WebViewActServiceActivityPermissionsDispatcher() {
    }

    static void sharePermissionHaveWithPermissionCheck(WebViewActServiceActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPERMISSIONHAVE)) {
            target.sharePermissionHave();
        } else {
            // When the system says a rationale should be shown, the activity decides through
            // proceed or cancel whether to ask.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPERMISSIONHAVE)) {
                target.sharePermissionRationale(new WebViewActServiceActivitySharePermissionHavePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
            }
        }
    }

    static void onRequestPermissionsResult(WebViewActServiceActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPERMISSIONHAVE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sharePermissionHave();
                } else {
                    // A denial with no rationale left to show is treated as "never ask again" and
                    // goes to sharePermissionNever; any other denial goes to
                    // sharePermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPERMISSIONHAVE)) {
                        target.sharePermissionNever();
                    } else {
                        target.sharePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class WebViewActServiceActivitySharePermissionHavePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep a destroyed activity in memory.
         * proceed and cancel do nothing once the activity is gone.
         */
        private final WeakReference<WebViewActServiceActivity> weakTarget;

        private WebViewActServiceActivitySharePermissionHavePermissionRequest(WebViewActServiceActivity target) {
            this.weakTarget = new WeakReference<WebViewActServiceActivity>(target);
        }

        @Override
        public void proceed() {
            WebViewActServiceActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
        }

        @Override
        public void cancel() {
            WebViewActServiceActivity target = weakTarget.get();
            if (target == null) return;
            target.sharePermissionDenied();
        }
    }
}
