/*
 * Routes the profile page's camera and storage actions through a runtime permission check. Each
 * check method runs the action at once when the permission is held, and otherwise asks the system
 * with request code 1 (camera) or 2 (storage). The activity must forward its permission result to
 * onRequestPermissionsResult, which picks the follow-up by that code. Only the storage path stores
 * a pending request holding the view to save, in a static field shared by all calls and cleared
 * once code 2 is handled.
 */
package com.valsaro.minebex.c2c.activity;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 个人主页的权限处理助手。
 * <p>
 * 待处理的权限请求保存在静态字段中，请求对象通过弱引用持有 Activity，避免 Activity 泄漏。
 * 每次权限请求结束后清空。
 */
final class ProfilePermissionHelper {

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set only when a storage request is sent and reset to null after code 2 is answered, so a
     * later check starts clean; a second storage check before the answer replaces the earlier
     * request.
     */
    private static GrantableRequest pendingCallback;

    static void checkCameraPermission(C2CProfileSelfActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
            target.openCamera();
        } else {
            // No pending request is stored for the camera, so a grant for code 1 simply calls
            // openCamera on the target.
            ActivityCompat.requestPermissions(target, cameraPermissions, 1);
        }
    }

    static void checkStoragePermission(C2CProfileSelfActivity target, View headView) {
        if (PermissionUtils.hasSelfPermissions((Context) target, storagePermissions)) {
            target.saveShareImage(headView);
        } else {
            pendingCallback = new StoragePermissionCallback(target, headView);
            ActivityCompat.requestPermissions(target, storagePermissions, 2);
        }
    }

    static void onRequestPermissionsResult(C2CProfileSelfActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // When the app targets an API level below 23, the grant array is not relied on;
                // the current permission state is read again, and if the camera is still missing
                // the denial handler runs.
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
                    target.onCameraPermissionDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.openCamera();
                    } else {
                        // After a refusal, the rationale handler runs when the system reports that
                        // no rationale should be shown, and the denied handler runs otherwise; the
                        // storage case below uses the same split.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                            target.onCameraPermissionRationale();
                        } else {
                            target.onCameraPermissionDenied();
                        }
                    }
                }
                break;
            }
            case 2: {
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) target, storagePermissions)) {
                    target.onStoragePermissionDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Granting replays saveShareImage with the view captured when the request
                        // was made.
                        if (pendingCallback != null) {
                            pendingCallback.grant();
                        }
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                            target.onStoragePermissionRationale();
                        } else {
                            target.onStoragePermissionDenied();
                        }
                    }
                }
                pendingCallback = null;
                break;
            }
        }
    }

    /**
     * 存储权限请求回调，持有 Activity 弱引用避免泄漏。
     */
    private static final class StoragePermissionCallback implements GrantableRequest {
        private final WeakReference<C2CProfileSelfActivity> activityRef;
        private final View targetView;

        private StoragePermissionCallback(C2CProfileSelfActivity activity, View view) {
            // Only the activity is held weakly; if it has been collected, each callback does
            // nothing.
            this.activityRef = new WeakReference<>(activity);
            this.targetView = view;
        }

        // 重新发起存储权限请求
        @Override
        public void proceed() {
            C2CProfileSelfActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 2);
            }
        }

        @Override
        public void cancel() {
            C2CProfileSelfActivity activity = activityRef.get();
            if (activity != null) {
                activity.onStoragePermissionDenied();
            }
        }

        // 权限已授予，继续执行保存
        @Override
        public void grant() {
            C2CProfileSelfActivity activity = activityRef.get();
            if (activity != null) {
                activity.saveShareImage(targetView);
            }
        }
    }
}
