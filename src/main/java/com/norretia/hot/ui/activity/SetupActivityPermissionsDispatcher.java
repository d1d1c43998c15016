/*
 * Runs SetupActivity.onCreate only once the storage write permission is held, asking for it first
 * when it is missing. onCreateWithPermissionCheck either calls onCreate at once or stores a
 * pending request and asks the system. onRequestPermissionsResult, matched by request code, then
 * replays the pending request if every result was granted. The pending request sits in a static
 * field and keeps the activity only through a weak reference.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SetupActivityPermissionsDispatcher {
  private static final int REQUEST_ONCREATE = 5;

  private static final String[] PERMISSION_ONCREATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_ONCREATE;

  private SetupActivityPermissionsDispatcher() {
  }

  static void onCreateWithPermissionCheck(SetupActivity target, Bundle savedInstanceState) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCREATE)) {
      target.onCreate(savedInstanceState);
    } else {
      // Only one pending request is kept; a newer call replaces the older one.
      PENDING_ONCREATE = new SetupActivityOnCreatePermissionRequest(target, savedInstanceState);
      ActivityCompat.requestPermissions(target, PERMISSION_ONCREATE, REQUEST_ONCREATE);
    }
  }

  static void onRequestPermissionsResult(SetupActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCREATE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_ONCREATE != null) {
            PENDING_ONCREATE.grant();
          }
        }
        // Cleared whether the permission was granted or not, so a denial drops the stored onCreate
        // call.
        PENDING_ONCREATE = null;
        break;
      default:
        break;
    }
  }

  private static final class SetupActivityOnCreatePermissionRequest implements GrantableRequest {
    private final WeakReference<SetupActivity> weakTarget;

    private final Bundle savedInstanceState;

    private SetupActivityOnCreatePermissionRequest(SetupActivity target, Bundle savedInstanceState) {
      this.weakTarget = new WeakReference<>(target);
      this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void grant() {
      SetupActivity target = weakTarget.get();
      // Does nothing if the activity has already been garbage-collected.
      if (target == null) return;
      target.onCreate(savedInstanceState);
    }

    @Override
    public void proceed() {
      SetupActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCREATE, REQUEST_ONCREATE);
    }

    /**
     * Cancel takes no action; the pending field is cleared only by onRequestPermissionsResult.
     */
    @Override
    public void cancel() {
    }
  }
}
