/*
 * Checks the camera permission for SelfInfoActivity and either launches its camera at once or asks
 * the system for it under request code 0. The activity must pass the system's answer to
 * onCameraPermissionResult, which launches the camera only if every requested permission was
 * granted and otherwise shows the camera permission dialog.
 */
package com.valsaro.minebex.member.setting.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;

/**
 * 相机权限处理
 */
final class PermissionHelper {

  private static final String[] cameraPermissions = {"android.permission.CAMERA"};

  static void requestCameraPermission(@NonNull SelfInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
      target.launchCamera();
    } else {
      ActivityCompat.requestPermissions(target, cameraPermissions, 0);
    }
  }

  /**
   * Request codes other than 0 are ignored, so the code here must match the one passed to
   * requestPermissions above.
   */
  static void onCameraPermissionResult(@NonNull SelfInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.launchCamera();
        } else {
          PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions);
          PermissionDialogHelper
              .showPermissionDialog(target, R.string.string_permission_camera, false, null);
        }
        break;
    }
  }

}
