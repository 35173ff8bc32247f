/*
 * Gates the after-sale image capture behind the CAMERA runtime permission. If the permission is
 * already held, capture starts at once; otherwise a PendingCameraRequest is stored in a static
 * slot and the system is asked with request code 1. The page must forward its permission result to
 * handleCameraPermissionResult. That method runs the pending grant when the permission was
 * granted, shows the permission dialog when it was denied, and then clears the slot.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

/**
 * Helper to manage camera permissions.
 */

final class CameraPermissionHelper2 {

    private static final String[] cameraPermissions = {"android.permission.CAMERA"};
    /**
     * Holds a single request, so a second call made before the result arrives replaces the first.
     */
    private static GrantableRequest pendingRequest;

    static void requestCameraPermission(
            @NonNull final AfterSaleDetailActivity source,
            final Activity activity,
            final int cause,
            int requestType) {
        // source is used for the permission check and the request, while activity is what
        // startImageCapture receives.
        if (PermissionUtils.hasSelfPermissions(source, cameraPermissions)) {
            AfterSaleDetailActivity.startImageCapture(activity, cause, requestType);
            return;
        }
        pendingRequest = new PendingCameraRequest(source, activity, cause, requestType);
        // Request code 1 must match the check in handleCameraPermissionResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(source, cameraPermissions, 1);
    }

    static void handleCameraPermissionResult(
            @NonNull AfterSaleDetailActivity source,
            int requestCode,
            int[] grantPermissions) {
        // A result for any other code returns early and leaves pendingRequest untouched.
        if (requestCode != 1) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantPermissions)) {
            GrantableRequest request = pendingRequest;
            if (request != null) {
                request.grant();
            }

        } else {
            PermissionUtils.shouldShowRequestPermissionRationale(source, cameraPermissions);
            PermissionDialogHelper.showPermissionDialog(source, R.string.string_permission_camera, false, null);

        }

        // Cleared after either outcome, so a later result cannot replay this request.
        pendingRequest = null;
    }

    /**
     * Holds the page weakly so that a destroyed page turns every action into a no-op; the capture
     * activity is held strongly.
     */
    static final class PendingCameraRequest implements GrantableRequest {

        private final Activity activity;
        private final int requestId;
        private final int requestType;

        private final WeakReference<AfterSaleDetailActivity> activityRef;

        private PendingCameraRequest(
                @NonNull AfterSaleDetailActivity source,
                Activity activity, int nativeId, int type) {
            this.activityRef = new WeakReference<>(source);
            this.activity = activity;
            this.requestId = nativeId;
            this.requestType = type;
        }

        // 再次请求相机权限
        @Override
        public final void proceed() {
            AfterSaleDetailActivity source = activityRef.get();
            if (source == null) {
                return;
            }
            // Asks again with the same code 1, so the answer returns through
            // handleCameraPermissionResult.
            ActivityCompat.requestPermissions(source, cameraPermissions, 1);
        }

        @Override
        public final void cancel() {
            AfterSaleDetailActivity source = activityRef.get();
            if (source == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(source, R.string.string_permission_camera, false, null);
        }

        // 权限已授予,继续执行
        @Override
        public final void grant() {
            AfterSaleDetailActivity source = activityRef.get();
            if (source == null) {
                return;
            }
            // Liveness is checked on source, but capture is launched with the stored activity and
            // its id and type.
            AfterSaleDetailActivity.startImageCapture(activity, requestId, requestType);
        }
    }

}
