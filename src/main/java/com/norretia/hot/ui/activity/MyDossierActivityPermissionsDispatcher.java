/*
 * Runs the CAMERA permission flow for MyDossierActivity. It opens the camera at once if the
 * permission is held; otherwise it shows the activity's rationale dialog or asks the system
 * directly. It then routes the system's answer to openCamera or one of two denial dialogs. Every
 * request here uses request code 3, which is how onRequestPermissionsResult matches the answer.
 */
package com.norretia.hot.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyDossierActivityPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 3;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private MyDossierActivityPermissionsDispatcher() {
  }

  static void openCameraWithPermissionCheck(MyDossierActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      // A rationale is due after an earlier denial without "don't ask again". The dialog then
      // drives the request through proceed.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
        target.sharePermissionRationale(new MyDossierActivityOpenCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(MyDossierActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          // After a denial, no rationale being due means "don't ask again" was chosen, so the
          // settings hint is shown instead of the plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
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

  private static final class MyDossierActivityOpenCameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive. proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<MyDossierActivity> weakTarget;

    private MyDossierActivityOpenCameraPermissionRequest(MyDossierActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MyDossierActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }

    @Override
    public void cancel() {
      MyDossierActivity target = weakTarget.get();
      if (target == null) return;
      target.sharePermissionDenied();
    }
  }
}
