/*
 * Gates launching the camera for after-sale uploads behind the CAMERA runtime permission.
 * requestCameraPermission launches at once if the permission is already held; otherwise it stores
 * a CameraPermissionCallback in the static pendingCallback and asks the system with request code
 * 0. The activity must forward its permission result to onRequestPermissionsResult, which runs the
 * pending callback's grant on success or shows the permission dialog on denial, then clears
 * pendingCallback.
 */
package com.valsaro.minebex.aftersale.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Static and single-slot: a second request made before the result arrives replaces the first
     * callback.
     */
    private static GrantableRequest pendingCallback;

    static void requestCameraPermission(@NonNull final AfterSaleApplyActivity activity, final Activity camera,
            final int requestCode, final int resultCode) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
            AfterSaleApplyActivity.launchCameraForUpload(camera, requestCode, resultCode);
        } else {
            pendingCallback = new CameraPermissionCallback(activity, camera, requestCode, resultCode);
            // Request code 0 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }
    }

    static void onRequestPermissionsResult(@NonNull AfterSaleApplyActivity activity, int requestCode,
            @NonNull int[] grantResults) {
        // Results for other request codes return early and leave pendingCallback in place.
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingCallback != null) {
                pendingCallback.grant();
            }
        } else {
            PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS);
            PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
        }
        // Cleared in both branches so an old callback cannot fire on a later result.
        pendingCallback = null;
    }

    static final class CameraPermissionCallback implements GrantableRequest {
        /**
         * Held weakly so the static pendingCallback does not keep the apply screen from being
         * garbage-collected.
         */
        private final WeakReference<AfterSaleApplyActivity> activityRef;
        private final Activity activity;
        private final int requestCode;
        private final int resultCode;

        CameraPermissionCallback(@NonNull AfterSaleApplyActivity activity, Activity fragment, int requestCode, int resultCode) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = fragment;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        // asks for the camera permission again
        @Override
        public void proceed() {
            // If the apply screen has already been collected, the callback does nothing.
            AfterSaleApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            AfterSaleApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
        }

        // permission granted: open the camera
        @Override
        public void grant() {
            AfterSaleApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // The camera is launched with the stored Activity; the weakly held screen is only
            // checked for being alive.
            AfterSaleApplyActivity.launchCameraForUpload(this.activity, requestCode, resultCode);
        }
    }
}
