/*
 * Gates camera use for SearchHomeActivity: checkCamera calls stopScanner if the camera permission
 * is already held, or else requests it with code 0; onPermissionResult answers that request with
 * stopScanner or one of the scanner's two permission dialogs.
 */
package com.valsaro.minebex.search.activity;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 动态权限处理
 */
final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void checkCamera(SearchHomeActivity activity) {
        // 检查相机权限
        if (PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
            activity.stopScanner();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(SearchHomeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Apps targeting below API 23 cannot rely on grantResults, so the live permission
                // state is checked instead.
                if (activity.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
                    activity.scanner.showCameraPermissionDialog();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.stopScanner();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.scanner.showCameraPermissionDenied();
                } else {
                    activity.scanner.showCameraPermissionDialog();
                }
                break;
            default:
                break;
        }
    }
}
