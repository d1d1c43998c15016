/*
 * Runs the activity's share action through a WRITE_EXTERNAL_STORAGE runtime check. If the
 * permission is already granted, sharePermissionHave runs at once. Otherwise the rationale dialog
 * comes first when Android says one is due, or the system is asked directly. The activity must
 * forward onRequestPermissionsResult here so that the answer reaches sharePermissionHave,
 * sharePermissionDenied or sharePermissionNever.
 */
package com.norretia.hot.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyCollectionActivityPermissionsDispatcher {
    /**
     * Request code that onRequestPermissionsResult matches; results with any other code are
     * ignored.
     */
    private static final int REQUEST_SHAREPERMISSIONHAVE = 2;


    private static final String[] PERMISSION_SHAREPERMISSIONHAVE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private MyCollectionActivityPermissionsDispatcher() {
    }


    static void sharePermissionHaveWithPermissionCheck(MyCollectionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHAREPERMISSIONHAVE)) {
            target.sharePermissionHave();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPERMISSIONHAVE)) {
                target.sharePermissionRationale(new MyCollectionActivitySharePermissionHavePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
            }
        }
    }

    static void onRequestPermissionsResult(MyCollectionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPERMISSIONHAVE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sharePermissionHave();
                } else {
                    // After a denial, a false rationale check is treated as "never ask again" and
                    // a true one as a plain denial.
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

    /**
     * Holds the activity through a WeakReference, so both callbacks do nothing once it has been
     * collected.
     */
    private static final class MyCollectionActivitySharePermissionHavePermissionRequest implements PermissionRequest {
        private final WeakReference<MyCollectionActivity> weakTarget;

        private MyCollectionActivitySharePermissionHavePermissionRequest(MyCollectionActivity target) {
            this.weakTarget = new WeakReference<MyCollectionActivity>(target);
        }

        @Override
        public void proceed() {
            MyCollectionActivity target = weakTarget.get();
            if (target == null) return;
            // Repeats the system request with the same code, so the answer arrives through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
        }

        @Override
        public void cancel() {
            MyCollectionActivity target = weakTarget.get();
            if (target == null) return;
            target.sharePermissionDenied();
        }
    }
}
