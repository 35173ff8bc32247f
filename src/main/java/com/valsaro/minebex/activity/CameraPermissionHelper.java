/*
 * Asks for the camera permission before opening the camera from WebViewActivity, and routes the
 * system's answer back to a stored callback. handleCameraRequest either opens the camera at once
 * or stores a CameraPermissionCallback in the static pendingCallback and requests with code 1. The
 * activity must forward its permission result to onRequestPermissionsResult, which grants, asks
 * again or shows the activity's own prompts. A newer request replaces any pending callback.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import com.valsaro.android.nuwa.Hack;

import java.lang.ref.WeakReference;

final class CameraPermissionHelper {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    /**
     * Set only while a request is outstanding. It is cleared after the result is handled, except
     * in the pre-API-23 branch, which breaks before clearing.
     */
    private static permissions.dispatcher.GrantableRequest pendingCallback;

    static void handleCameraRequest(WebViewActivity webViewActivity, Activity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) webViewActivity, cameraPermissions)) {
            WebViewActivity.openCamera(activity);
        } else {
            // Stored before the request so it exists when the result arrives; code 1 must match
            // the case below and proceed().
            pendingCallback = new CameraPermissionCallback(webViewActivity, activity);
            ActivityCompat.requestPermissions(webViewActivity, cameraPermissions, 1);
        }
    }

    static void onRequestPermissionsResult(WebViewActivity webViewActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // For apps targeting below API 23 the grant array is not relied on: the held
                // permission is rechecked directly and, if missing, the activity's prompt is
                // shown.
                if (webViewActivity.getApplicationInfo().targetSdkVersion < 23 &&
                        !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) webViewActivity, cameraPermissions)) {
                    webViewActivity.requestCameraPermission();
                    break;
                } else {
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCallback != null)
                            pendingCallback.grant();
                    } else {
                        // After a denial, a false rationale flag means the system will not show
                        // its dialog again, so the retry path is taken instead.
                        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(webViewActivity, cameraPermissions))
                            webViewActivity.requestCameraPermissionRetry();
                        else
                            webViewActivity.requestCameraPermission();
                    }
                }
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements permissions.dispatcher.GrantableRequest {

        /**
         * This activity is held strongly and passed to openCamera. Only webViewActivity is weakly
         * referenced, and b() does nothing once it is collected.
         */
        private final Activity activity;
        /**
         * Weak so the static pending callback does not keep the activity alive; each method checks
         * it before acting.
         */
        private final WeakReference<WebViewActivity> activityRef;

        private CameraPermissionCallback(WebViewActivity webViewActivity, Activity activity) {
            activityRef = new WeakReference<>(webViewActivity);
            this.activity = activity;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // 重新发起权限请求
        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, cameraPermissions, 1);
            }
        }

        @Override
        public void cancel() {
            WebViewActivity webViewActivity = activityRef.get();
            if (webViewActivity != null) {
                webViewActivity.requestCameraPermission();
            }
        }

        // 权限已授予，打开相机
        @Override
        public void grant() {
            WebViewActivity webViewActivity = activityRef.get();
            if (webViewActivity != null) {
                WebViewActivity.openCamera(activity);
            }
        }
    }
}
