/*
 * Gates the home feed refresh on the camera permission for a HomeFragment. checkCameraPermission
 * refreshes at once when the permission is held and otherwise asks the system for it.
 * onCameraPermissionResult takes the fragment's permission result and either refreshes or hands
 * the denial to the fragment's helper. Both methods share request code 0, so the result handler
 * acts only on that code.
 */
package com.valsaro.minebex.martshow.home;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    static void checkCameraPermission(@NonNull HomeFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), cameraPermissions)) {
            fragment.refreshFeed();
        } else {
            fragment.requestPermissions(cameraPermissions, 0);
        }
    }

    static void onCameraPermissionResult(@NonNull HomeFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // verifyPermissions treats the request as granted only when the grant results
                // report it granted, which is the single camera entry here.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.refreshFeed();
                } else {
                    // When the system will no longer show a rationale, the denial is taken as
                    // permanent, so the denied message is shown instead of asking again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                        // User has chosen never ask again
                        if (fragment.helper != null) {
                            fragment.helper.showCameraPermissionDenied();
                        }
                    } else {
                        // User just denied it
                        fragment.helper.showCameraPermissionDialog();
                    }
                }
                break;
            }
        }
    }
}
