/*
 * Gates the camera for WebViewFragment behind the CAMERA runtime permission using request code 6.
 * The fragment must forward its permission result to onCameraPermissionResult. A grant calls
 * startCamera; a denial calls showNeverAskForCamera or showDeniedForCamera, depending on whether
 * the system will still show a rationale.
 */
package com.valsaro.minebex.fragment;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * 用于照相授权
 */
final class WebViewCameraPermissions {
    /**
     * Only results carrying code 6 are handled; any other code is ignored.
     */
    private static final int REQUEST_CAMERA = 6;
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(@NonNull WebViewFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), CAMERA_PERMISSIONS)) {
            target.startCamera();
        } else {
            target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void onCameraPermissionResult(@NonNull WebViewFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCamera();
                } else {
                    // A false rationale answer after a denial means the user chose not to be asked
                    // again; true means a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                            CAMERA_PERMISSIONS)) {
                        // Show user a dialog with permission never ask for again description
                        target.showNeverAskForCamera();
                    } else {
                        // Show permission denied description
                        target.showDeniedForCamera();
                    }
                    // A grant falls through to default, which also only breaks.
                    break;
                }
            default:
                break;
        }

    }

}
