/*
 * Handles the camera runtime permission for SearchHomeActivity. requestCameraPermission asks for
 * CAMERA with request code 0 only when it is not already held. onCameraPermissionResult reads the
 * answer for that same code. Once the permission is held, either path calls target.stopScanner();
 * on refusal the scanner shows its denied message or its permission dialog.
 */
package com.valsaro.minebex.search.activity;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SearchHomeCameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void requestCameraPermission(@NonNull SearchHomeActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, CAMERA_PERMISSIONS)) {
            target.stopScanner();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }

    static void onCameraPermissionResult(@NonNull SearchHomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.stopScanner();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    if (target.scanner != null) {
                        target.scanner.showCameraPermissionDenied();
                    }
                } else if (target.scanner != null) {
                    target.scanner.showCameraPermissionDialog();
                }
                break;
        }
    }
}
