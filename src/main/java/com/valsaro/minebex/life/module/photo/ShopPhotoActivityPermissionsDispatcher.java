package com.valsaro.minebex.life.module.photo;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission dispatch for ShopPhotoActivity, in the form an annotation processor generates:
 * launchCamera() runs once the permission is held (at once, or after the user grants it),
 * showCameraPermissionRationale() when the user declined before, and showCameraPermissionHint()
 * when the request is refused.
 */
final class ShopPhotoActivityPermissionsDispatcher {

    private static final int REQUEST_LAUNCHCAMERA = 0;

    private static final String[] PERMISSION_LAUNCHCAMERA = new String[]{Manifest.permission.CAMERA};

    /** The arguments of the launch waiting for the user's answer. */
    private static Activity pendingActivity;
    private static int pendingRequestCode;

    private ShopPhotoActivityPermissionsDispatcher() {
    }

    static void launchCameraWithCheck(ShopPhotoActivity target, Activity activity, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LAUNCHCAMERA)) {
            target.launchCamera(activity, requestCode);
        } else {
            pendingActivity = activity;
            pendingRequestCode = requestCode;
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LAUNCHCAMERA)) {
                target.showCameraPermissionRationale();
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LAUNCHCAMERA, REQUEST_LAUNCHCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(ShopPhotoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LAUNCHCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingActivity != null) {
                        target.launchCamera(pendingActivity, pendingRequestCode);
                    }
                } else {
                    target.showCameraPermissionHint();
                }
                pendingActivity = null;
                break;
            default:
                break;
        }
    }
}
