/*
 * Gates the chat camera on the CAMERA runtime permission: requestCamera opens it at once through
 * ChatActivity.photo when already granted or asks the system, and onCameraPermissionResult, fed
 * with the activity's permission answer, either opens it or shows the permission dialog.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;

final class ChatCameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    static void requestCamera(@NonNull ChatActivity target) {
        String[] requested = CAMERA_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions((Context) target, requested)) {
            target.photo();
        } else {
            // Request code 0 is the value onCameraPermissionResult checks; changing one without
            // the other makes every answer be ignored.
            ActivityCompat.requestPermissions(target, requested, 0);
        }
    }

    static void onCameraPermissionResult(@NonNull ChatActivity target, int requestCode, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.photo();
            return;
        }
        PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS);
        // Any denial ends here and shows the camera permission dialog instead of opening the
        // camera.
        PermissionDialogHelper.showPermissionDialog(target, R.string.string_permission_camera, false, null);
    }
}
