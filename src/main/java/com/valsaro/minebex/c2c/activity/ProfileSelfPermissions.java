/*
 * Handles runtime permissions for C2CProfileSelfActivity. requestCamera opens the camera at once
 * if CAMERA is already held, and otherwise asks with request code 0; the activity must forward its
 * results to onPermissionResult. Code 0 opens the camera on grant and shows the camera permission
 * dialog on denial. Code 1 handles storage: it grants pendingRequest on success, shows the storage
 * dialog on denial, and clears pendingRequest either way.
 */
package com.valsaro.minebex.c2c.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限处理
 */
final class ProfileSelfPermissions {
    private static final String[] permissionCameras = new String[]{"android.permission.CAMERA"};
    private static final String[] permissionStorages = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so it is shared by every activity instance; reset to null after each code-1 result.
     */
    private static permissions.dispatcher.GrantableRequest pendingRequest;

    static void requestCamera(@NonNull C2CProfileSelfActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, permissionCameras)) {
            activity.openCamera();
        } else {
            // Request code 0 must match case 0 in onPermissionResult.
            ActivityCompat.requestPermissions(activity, permissionCameras, 0);
        }
    }


    static void onPermissionResult(@NonNull C2CProfileSelfActivity activity, int requestCode,
                                   int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionCameras)) {
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera,
                            false, null);
                } else {
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera,
                            false, null);
                }
                break;

            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, permissionStorages);
                    PermissionDialogHelper.showPermissionDialog(activity,
                            R.string.bbsdk_string_permission_external_storage_privacy_policy,
                            false, null);
                }
                pendingRequest = null;
                break;
        }
    }
}
