/*
 * Makes sure the camera permission is held before QRCodeScanActivity restarts its preview, using
 * request code 3. On a denial the result handler flags the activity, shows a short toast and
 * closes the scan screen.
 */
package com.valsaro.minebex.activity;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QRCodeCameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    static void requestCameraForScan(@NonNull QRCodeScanActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.restartPreview();
            return;
        }
        // No pending request is stored here; on a grant the result handler restarts the preview
        // itself.
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
    }

    static void onScanCameraPermissionResult(@NonNull QRCodeScanActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 3) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.restartPreview();
        } else {
            PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS);
            activity.cameraPermissionPending = true;
            Toast.makeText(activity, "在设置-应用-好物-权限中开启相机权限,以正常使用好物该功能", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
