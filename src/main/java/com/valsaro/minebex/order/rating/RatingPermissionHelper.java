/*
 * Gates opening image capture for the rating screen on the camera permission.
 * requestPermissionThenRun opens capture right away when the permission is already held. Otherwise
 * it saves the call's arguments as a pending request in a static field and asks the system for the
 * permission. The activity must forward the system's answer to onRequestPermissionsResult. That
 * method replays the pending request on a grant or shows the camera permission dialog on a denial.
 * Request code 0 links the two calls.
 */
package com.valsaro.minebex.order.rating;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

import java.lang.ref.WeakReference;

final class RatingPermissionHelper {

    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Shared by both static methods, so only one request waits at a time, and a second call before
     * the result arrives replaces the first.
     */
    private static GrantableRequest pendingRequest;

    static void requestPermissionThenRun(RatingActivity activity, Activity sourceActivity, int source, int position) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, cameraPermissions)) {
            RatingActivity.openImageCapture(sourceActivity, source, position);
        } else {
            pendingRequest = new PendingPermissionRequest(activity, sourceActivity, source, position);
            // Code 0 must match the case in onRequestPermissionsResult, or the answer is ignored
            // and the pending request never runs.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    static void onRequestPermissionsResult(RatingActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // For apps targeting below API 23 the current permission state is read instead of
                // grantResults. Returning here skips the reset below, so pendingRequest stays set.
                if (activity.getApplicationInfo().targetSdkVersion < 23
                        && !PermissionUtils.hasSelfPermissions((Context) activity, cameraPermissions)) {
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                    } else {
                        PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                    }
                }
                // Cleared after a grant or a denial so that a later result cannot replay the same
                // capture.
                pendingRequest = null;
                break;
            }
        }
    }

    /**
     * Holds what is needed to replay the capture later, and keeps the rating activity only through
     * a WeakReference. Each callback does nothing once that activity has been collected.
     */
    private static final class PendingPermissionRequest implements GrantableRequest {

        private final WeakReference<RatingActivity> activityRef;
        private final Activity activity;
        private final int requestCode;
        private final int position;

        private PendingPermissionRequest(RatingActivity activity, Activity sourceActivity, int requestCode, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = sourceActivity;
            this.requestCode = requestCode;
            this.position = position;
        }

        @Override
        public void proceed() {
            RatingActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }

        @Override
        public void cancel() {
            RatingActivity activity = activityRef.get();
            if (activity == null) return;
            PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
        }

        @Override
        public void grant() {
            RatingActivity activity = activityRef.get();
            if (activity == null) return;
            // Capture opens on the source activity; the weakly held rating activity only serves as
            // the liveness check above.
            RatingActivity.openImageCapture(this.activity, requestCode, position);
        }
    }
}
