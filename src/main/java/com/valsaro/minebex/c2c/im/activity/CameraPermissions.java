/*
 * Runs the camera permission flow for ChatActivity. requestCameraPermission opens the camera at
 * once if CAMERA is already granted; otherwise it asks the system with request code 4. The result
 * for that code comes back through onRequestPermissionsResult, which calls exactly one of
 * openCamera, onCameraDenied or onCameraNeverAskAgain.
 */
package com.valsaro.minebex.c2c.im.activity;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 申请相机权限
 *
 */
final class CameraPermissions {

    private static final String[] PERMISSIONS = new String[]{
        Manifest.permission.CAMERA,
    };

    /**
     * 申请相机权限
     *
     * @param target a target.
     */
    static void requestCameraPermission(ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context)target, PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS,
                    4);
        }
    }

    /**
     * 回调申请结果
     *
     * @param target      a target.
     * @param requestCode a code.
     * @param grantResults a grant results.
     */
    static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only request code 4 is handled; any other code reaches default and does nothing.
            case 4:
                //targetSdk低于23且未获得权限时按拒绝处理
                if ((target.getApplicationInfo().targetSdkVersion < 23) && !PermissionUtils.hasSelfPermissions((Context)target, PERMISSIONS)) {
                    target.onCameraDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.openCamera();
                    } else {
                        // After a refusal, a rationale that can still be shown means the user may
                        // be asked again, so the refusal counts as a plain denial. Otherwise the
                        // system will no longer show the dialog, and onCameraNeverAskAgain is
                        // called.
                        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                            target.onCameraDenied();
                        } else {
                            target.onCameraNeverAskAgain();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


}
