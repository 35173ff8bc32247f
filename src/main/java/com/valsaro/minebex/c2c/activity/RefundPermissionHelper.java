/*
 * Guards the refund page's camera launch with a runtime permission check. runWithCameraPermission
 * calls startCamera directly when the camera permission is held; otherwise it stores the call's
 * arguments in a static pending request and asks the system with request code 3. The activity
 * forwards its result to onRequestPermissionsResult, which replays the stored call on a grant and
 * shows a rationale or denial on a refusal. It always clears the pending request afterwards.
 */
package com.valsaro.minebex.c2c.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 退款页的权限处理助手。
 * <p>
 * 待处理的权限请求保存在静态字段中，请求对象通过弱引用持有 Activity，避免 Activity 泄漏。
 */
final class RefundPermissionHelper {

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    private static GrantableRequest pendingCallback;

    static void runWithCameraPermission(C2CSellerRefundDetailActivity target, Activity activity, int requestCode, int selection) {
        if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
            target.startCamera(activity, requestCode, selection);
        } else {
            // The activity, requestCode and selection are kept so the same startCamera call can be
            // made once the user grants the permission.
            pendingCallback = new RefundPermissionCallback(target, activity, requestCode, selection);
            ActivityCompat.requestPermissions(target, cameraPermissions, 3);
        }
    }

    static void onRequestPermissionsResult(C2CSellerRefundDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // When the target API level is below 23, the grant array is not relied on and the
                // live permission state decides instead.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
                    target.showPermissionDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCallback != null) {
                            pendingCallback.grant();
                        }
                    } else {
                        // As in the profile helper, a false rationale flag leads to
                        // showPermissionRationale and a true one leads to showPermissionDenied.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                            target.showPermissionRationale();
                        } else {
                            target.showPermissionDenied();
                        }
                    }
                }
                // Cleared for every code-3 result, granted or not, so a later result never replays
                // a stale request.
                pendingCallback = null;
                break;
            }
        }
    }

    /**
     * 权限申请回调，并持有 Activity 实例的弱引用，避免引起内存泄漏
     */
    private static final class RefundPermissionCallback implements GrantableRequest {
        private final WeakReference<C2CSellerRefundDetailActivity> activityRef;
        private final Activity activity;
        /**
         * firstArg and secondArg hold the requestCode and the selection given to
         * runWithCameraPermission, in that order.
         */
        private final int firstArg;
        private final int secondArg;

        private RefundPermissionCallback(C2CSellerRefundDetailActivity target, Activity activity, int firstArg, int secondArg) {
            this.activityRef = new WeakReference<>(target);
            this.activity = activity;
            this.firstArg = firstArg;
            this.secondArg = secondArg;
        }

        // 重新发起相机权限请求
        @Override
        public void proceed() {
            C2CSellerRefundDetailActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, cameraPermissions, 3);
            }
        }

        @Override
        public void cancel() {
            C2CSellerRefundDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.showPermissionDenied();
            }
        }

        // 权限已授予，继续执行相机操作
        @Override
        public void grant() {
            C2CSellerRefundDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.startCamera(this.activity, this.firstArg, this.secondArg);
            }
        }
    }
}
