/*
 * Drives a runtime-permission request for one Activity from the permission list and request code
 * that a PermissionInterface supplies. requestPermissions asks the system only for what is still
 * missing, or reports success straight away. The system's answer must be handed back through
 * requestPermissionsResult from the Activity's onRequestPermissionsResult, which turns it into a
 * success or failure callback.
 */
package com.norretia.info.member.thappy.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the runtime-permission request that a screen describes through PermissionInterface.
 */
public class PermissionHelper {
    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    /** Asks for the permissions not granted yet; when all are granted, reports success at once. */
    public void requestPermissions() {
        // With two permissions where only the first is already granted, only the second goes to
        // the system.
        List<String> missing = new ArrayList<>();
        for (String permission : permissionInterface.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Success here is reported before requestPermissions returns, and no system dialog is
            // shown.
            permissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                    permissionInterface.getPermissionsRequestCode());
        }
    }

    /**
     * Call from onRequestPermissionsResult. Returns false when the request code is not this
     * helper's; otherwise reports success (every permission granted) or failure and returns true.
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false lets the Activity give results for its other request codes to its own
        // handling.
        if (requestCode != permissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // An empty result array, which Android gives when a request is interrupted, counts as
        // failure, and a single denial among any number of grants also fails the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            permissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
