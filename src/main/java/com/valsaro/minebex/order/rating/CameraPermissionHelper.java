/*
 * Asks for the camera runtime permission before opening the camera from the rating screen, and
 * finishes the deferred open when the answer comes back. requestCameraPermission opens the camera
 * at once if the permission is already held. Otherwise it stores a CameraPermissionRequest in a
 * static slot and asks the system with request code 2. The activity must forward its permission
 * result to onRequestPermissionsResult. That method runs the stored request on grant or shows a
 * permission dialog on denial, and then clears the slot.
 */
package com.valsaro.minebex.order.rating;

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

    /**
     * Single-permission array used for the check, the rationale query and both system requests.
     */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Shared across calls, so a second request made before the result arrives replaces the first,
     * and only the latest camera open runs.
     */
    private static GrantableRequest pendingRequest;

    static void requestCameraPermission(@NonNull AppendRatingActivity activity, Activity focusActivity, int requestCode, int index) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
            AppendRatingActivity.openCamera(focusActivity, requestCode, index);
            return;
        }

        // Kept until the permission result arrives, then run if granted
        pendingRequest = new CameraPermissionRequest(activity, focusActivity, requestCode, index);

        // Code 2 must match the case in onRequestPermissionsResult, or the pending request is
        // neither run nor cleared.
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 2);
    }

    static void onRequestPermissionsResult(@NonNull AppendRatingActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS);
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                }
                // Cleared after both grant and denial, so a later result cannot reopen the camera
                // for an old request.
                pendingRequest = null;
                break;
        }


    }

    static final class CameraPermissionRequest implements GrantableRequest {

        /**
         * Held weakly so a stored request does not keep the rating activity alive; each callback
         * returns early once it has been collected.
         */
        private final WeakReference<AppendRatingActivity> activityRef;
        private final Activity activity;

        private final int requestCode;
        private final int index;

        private CameraPermissionRequest(@NonNull AppendRatingActivity targetActivity, Activity focusActivity, int requestCode, int index) {
            this.activityRef = new WeakReference<>(targetActivity);

            this.activity = focusActivity;
            this.requestCode = requestCode;
            this.index = index;
        }

        @Override
        public void proceed() {
            AppendRatingActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 2);
        }

        @Override
        public void cancel() {
            AppendRatingActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(target, R.string.string_permission_camera, false, null);
        }

        @Override
        public void grant() {
            AppendRatingActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // The camera is opened with the focus activity, not the weakly held one; the weak
            // reference only decides whether to go on.
            AppendRatingActivity.openCamera(activity, requestCode, index);
        }
    }
}
