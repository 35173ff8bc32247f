/*
 * Makes sure the app can write to storage before DisplayImageActivity saves a bitmap to the
 * gallery. saveBitmapWithPermission saves at once when the permission is already held. Otherwise
 * it keeps the bitmap in a static pending request and asks the system, and the activity must pass
 * the answer on to onStoragePermissionResult. That method runs the waiting save on a grant, shows
 * a dialog on a denial, and then clears the pending request.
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

final class DisplayImagePermissions {
    /**
     * A single-element array, because the PermissionUtils and ActivityCompat calls take arrays of
     * permission names.
     */
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Shared by every DisplayImageActivity; a second request made before the result arrives
     * replaces the first bitmap.
     */
    private static GrantableRequest pendingRequest;

    static void saveBitmapWithPermission(@NonNull DisplayImageActivity activity, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.saveImageToGallery(bitmap);
            return;
        }
        pendingRequest = new BitmapPermissionRequest(activity, bitmap);
        // Request code 0 is the value that onStoragePermissionResult checks for.
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
    }

    static void onStoragePermissionResult(@NonNull DisplayImageActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingRequest != null) {
                pendingRequest.grant();
            }
        } else {
            // If the system will not show a rationale, for example after the user chose not to be
            // asked again, the storage dialog text is shown; otherwise the privacy-policy text is
            // shown.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                //手机内存
                PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
            } else {
                //隐私政策
                PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
            }
        }
        // Cleared after every code-0 result, granted or not, so a later result cannot replay an
        // old save.
        pendingRequest = null;
    }

    static final class BitmapPermissionRequest implements GrantableRequest {
        /**
         * Weak, so a waiting request does not keep a destroyed activity alive; each callback
         * returns without doing anything once the activity is gone.
         */
        private final WeakReference<DisplayImageActivity> activityRef;
        private final Bitmap bitmap;

        private BitmapPermissionRequest(@NonNull DisplayImageActivity activity, Bitmap bitmap) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
        }

        @Override
        public void proceed() {
            DisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            DisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
        }

        @Override
        public void grant() {
            DisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.saveImageToGallery(bitmap);
        }
    }
}
