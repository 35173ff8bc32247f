/*
 * Makes sure the app can write to storage before ImageWebViewBrowserActivity saves a bitmap, using
 * request code 2. If the permission is already held the image is saved straight away. Otherwise
 * the bitmap is kept in a static pending request and the system is asked. The activity must pass
 * its permission result to onWebViewStoragePermissionResult, which saves on a grant, shows one of
 * two dialogs on a denial, and then clears the pending request.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class ImageWebViewPermissions {
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so it outlives a single activity instance; it holds at most one waiting bitmap.
     */
    private static GrantableRequest pendingRequest;

    static void requestWebViewStoragePermission(@NonNull ImageWebViewBrowserActivity activity, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.saveImage(bitmap);
            return;
        }
        pendingRequest = new BitmapWebViewPermissionRequest(activity, bitmap);
        // Code 2 keeps this result apart from codes 0, 1, 3, 4 and 5, which the other permission
        // helpers in this package use.
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
    }

    static void onWebViewStoragePermissionResult(@NonNull ImageWebViewBrowserActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 2) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            // If a grant arrives while no request is waiting, for example after the slot was
            // cleared, nothing is saved.
            if (pendingRequest != null) {
                pendingRequest.grant();
            }
        } else {
            // With no rationale to show, the plain storage dialog appears; with one, the
            // privacy-policy dialog appears. Neither branch asks for the permission again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                //手机内存
                PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
            } else {
                //隐私政策
                PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
            }

        }
        pendingRequest = null;
    }

    static final class BitmapWebViewPermissionRequest implements GrantableRequest {
        private final WeakReference<ImageWebViewBrowserActivity> activityRef;
        /**
         * Held strongly; the bitmap is only released once this request is dropped from
         * pendingRequest.
         */
        private final Bitmap bitmap;

        private BitmapWebViewPermissionRequest(@NonNull ImageWebViewBrowserActivity activity, Bitmap bitmap) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
        }

        @Override
        public void proceed() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
        }

        @Override
        public void cancel() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
        }

        @Override
        public void grant() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.saveImage(bitmap);
        }
    }
}
