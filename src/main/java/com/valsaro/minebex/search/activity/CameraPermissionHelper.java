package com.valsaro.minebex.search.activity;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import b.a.c;

/**
 * 动态权限处理
 */
final class CameraPermissionHelper {

    /**
     * The same array is used to check and to request, so the grant results line up with it index
     * by index.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void checkCamera(SearchHomeActivity activity) {
        // 检查相机权限
        if (c.a((Context) activity, CAMERA_PERMISSIONS)) {
            activity.openScanner();
        } else {
            // Request code 0 must match the case handled in onPermissionResult, or the answer is
            // ignored.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(SearchHomeActivity activity, int requestCode, int[] grantResults) {
        // Only request code 0 belongs to this helper. Other codes are left untouched.
        switch (requestCode) {
            case 0:
                if (c.a(activity) < 23 && !c.a((Context) activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionRationale();
                } else if (c.a(grantResults)) {
                    activity.openScanner();
                } else if (!c.a(activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionDenied();
                } else {
                    activity.showCameraPermissionRationale();
                }
                break;
            default:
                break;
        }
    }
}
