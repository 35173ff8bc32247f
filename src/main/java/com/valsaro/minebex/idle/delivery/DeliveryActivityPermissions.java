package com.valsaro.minebex.idle.delivery;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime CAMERA permission flow for DeliveryActivity. Both methods use request code 0.
 */
final class DeliveryActivityPermissions {
  private static final String[] cameraPermissions = {"android.permission.CAMERA"};

  static void requestCameraPermission(@NonNull DeliveryActivity target) {
    if(PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
      target.releaseScanner();
    } else {
      ActivityCompat.requestPermissions(target, cameraPermissions, 0);
    }

  }

  /**
   * Other request codes are ignored. A denial that should not show a rationale shows the
   * permission-denied dialog; any other denial shows the camera permission dialog.
   */
  static void onCameraPermissionResult(@NonNull DeliveryActivity target, int requestCode, int[] grantResults) {
    if (requestCode == 0) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.releaseScanner();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
        target.scanHelper.showCameraPermissionDenied();
      } else {
        target.scanHelper.showCameraPermissionDialog();
      }
    }
  }
}
