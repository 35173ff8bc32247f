/*
 * Gates photo capture on the rating screen behind the Android camera permission.
 * requestCameraPermission opens the capture at once when the permission is already held. Otherwise
 * it stores a CameraPermissionCallback in the static pendingRequest and asks the system using
 * request code 3. The activity must pass its permission result to onRequestPermissionsResult. On a
 * grant, that method runs the stored callback's grant() to open the capture with the saved
 * indexes; on a denial it shows the camera permission dialog; in both cases it clears
 * pendingRequest.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class RatingCameraPermission {
    private static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA"};

    /**
     * Holds at most one waiting capture: a second request made before the result arrives replaces
     * the first, and the result handler sets it back to null.
     */
    private static GrantableRequest pendingRequest;

    static void requestCameraPermission(@NonNull final RatingActivity activity, Activity target, int listIndex, int photoIndex) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            RatingActivity.openImageCapture(target, listIndex, photoIndex);
        } else {
            pendingRequest = new CameraPermissionCallback(activity, target, listIndex, photoIndex);
            // Request code 3 must match the case in onRequestPermissionsResult, or the result is
            // ignored and the stored capture never runs.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
        }
    }

    static void onRequestPermissionsResult(@NonNull RatingActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS);
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
                }
                // Cleared after either outcome, so a later result with code 3 cannot rerun an old
                // capture.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements GrantableRequest {
        /**
         * A weak reference, so the waiting request does not keep a finished activity alive; each
         * callback method returns without acting once the activity is gone.
         */
        private final WeakReference<RatingActivity> activityRef;
        private final int firstArg;
        private final int secondArg;
        private final Activity target;

        private CameraPermissionCallback(@NonNull RatingActivity activity, Activity target, int firstArg, int secondArg) {
            this.activityRef = new WeakReference<>(activity);
            this.target = target;
            this.firstArg = firstArg;
            this.secondArg = secondArg;
        }

        // Asks for the camera permission again.
        @Override
        public final void proceed() {
            RatingActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, RatingCameraPermission.CAMERA_PERMISSIONS, 3);
        }

        @Override
        public final void cancel() {
            RatingActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_camera, false, null);
        }

        // Runs the pending capture once the permission was granted.
        @Override
        public final void grant() {
            RatingActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // The capture opens on target with the saved list and photo indexes; the weakly held
            // activity only serves as a check that the screen still exists.
            RatingActivity.openImageCapture(this.target, this.firstArg, this.secondArg);
        }
    }
}
