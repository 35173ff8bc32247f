/*
 * Makes sure the camera permission is held before WebViewActivity runs one of two camera actions.
 * The primary path opens the camera with request code 4, and the secondary path opens video
 * capture with code 5. Each path checks the permission and runs its action at once if it is held;
 * otherwise it stores the target activity in its own static pending request and asks the system.
 * The activity must pass its results to onCameraPermissionResult, which runs the matching waiting
 * action on a grant, hands a denial back to the activity, and clears that path's slot.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class WebViewCameraPermissions {
    /**
     * Both arrays hold the same permission; they are kept separate so each path passes its own
     * array with its own request code.
     */
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    private static final String[] CAMERA_PERMISSIONS_RETRY = {"android.permission.CAMERA"};

    /**
     * One slot per path, so a waiting camera request and a waiting video request can exist at the
     * same time without overwriting each other.
     */
    private static GrantableRequest pendingRequest;
    private static GrantableRequest pendingRetryRequest;

    static void requestCameraThenRunPrimary(@NonNull WebViewActivity activity, Activity realActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            // The camera is opened from realActivity rather than from the WebViewActivity; the two
            // may be different objects.
            WebViewActivity.openCamera(realActivity);
            return;
        }
        pendingRequest = new CameraPermissionRequest(activity, realActivity);
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 4);
    }

    static void requestCameraThenRunSecondary(@NonNull WebViewActivity activity, Activity realActivity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS_RETRY)) {
            WebViewActivity.openVideoCapture(realActivity);
            return;
        }
        pendingRetryRequest = new CameraActivityPermissionRequest(activity, realActivity);
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS_RETRY, 5);
    }

    static void onCameraPermissionResult(@NonNull WebViewActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // With no rationale to show, the activity's retry method runs; with one, the
                    // activity's normal request method runs again. What each of them shows is
                    // decided in the activity.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                        activity.requestCameraPermissionRetry();
                    } else {
                        //拒绝本次申请
                        activity.requestCameraPermission();
                    }
                }
                pendingRequest = null;
                break;
            }
            // Works like case 4, but for the video-capture slot.
            case 5: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRetryRequest != null) {
                        pendingRetryRequest.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS_RETRY)) {
                        activity.requestCameraPermissionRetry();
                    } else {
                        //拒绝本次申请
                        activity.requestCameraPermission();
                    }
                }
                pendingRetryRequest = null;
                // Any request code other than 4 or 5 passes through the switch and changes
                // nothing.
                break;
            }
        }
    }

    static final class CameraPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewActivity> activityRef;
        /**
         * Held strongly, unlike the WebViewActivity, so it stays reachable until the slot is
         * cleared.
         */
        private final Activity activity;

        private CameraPermissionRequest(@NonNull WebViewActivity activity, Activity realActivity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = realActivity;
        }

        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 4);
        }

        @Override
        public void cancel() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Leaves the next step to the activity's own request method.
            activity.requestCameraPermission();
        }

        @Override
        public void grant() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Opens the camera from the stored realActivity; the weak reference only decides
            // whether the action still runs.
            WebViewActivity.openCamera(this.activity);
        }
    }

    static final class CameraActivityPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewActivity> activityRef;
        private final Activity activity;

        private CameraActivityPermissionRequest(@NonNull WebViewActivity activity, Activity realActivity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = realActivity;
        }

        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Asks again with code 5 so the answer reaches the video-capture case.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS_RETRY, 5);
        }

        @Override
        public void cancel() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.requestCameraPermission();
        }

        @Override
        public void grant() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WebViewActivity.openVideoCapture(this.activity);
        }
    }
}
