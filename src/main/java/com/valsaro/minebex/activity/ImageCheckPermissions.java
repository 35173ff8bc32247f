/*
 * Makes sure the app can read storage before ImageCheckActivity loads an image path, using request
 * code 1. The path is loaded directly when the permission is already held. Otherwise it waits in a
 * static pending request until the activity passes the result to onReadStoragePermissionResult.
 * That method loads the path on a grant, or on a denial shows the storage dialog with its boolean
 * flag set to true, and then clears the pending request.
 */
package com.valsaro.minebex.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class ImageCheckPermissions {
    private static final String[] READ_STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * One slot for the whole app; a newer request overwrites an older one that is still waiting
     * for its result.
     */
    private static GrantableRequest pendingRequest;

    static void requestReadStoragePermission(@NonNull ImageCheckActivity activity, String path) {
        if (PermissionUtils.hasSelfPermissions(activity, READ_STORAGE_PERMISSIONS)) {
            activity.loadImage(path);
            return;
        }
        pendingRequest = new ImagePathPermissionRequest(activity, path);
        ActivityCompat.requestPermissions(activity, READ_STORAGE_PERMISSIONS, 1);
    }

    static void onReadStoragePermissionResult(@NonNull ImageCheckActivity activity, int requestCode, int[] grantResults) {
        // Results with other request codes belong to the other helpers; they are ignored and leave
        // the pending request in place.
        if (requestCode != 1) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingRequest != null) {
                pendingRequest.grant();
            }
        } else {
           if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, READ_STORAGE_PERMISSIONS)) {
               PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_external_storage, true, null);
           } else {
               PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_external_storage, true, null);
           }
        }
        pendingRequest = null;
    }

    static final class ImagePathPermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so a waiting path does not keep the activity alive; grant, proceed and
         * cancel each return early if the activity has been collected.
         */
        private final WeakReference<ImageCheckActivity> activityRef;
        private final String path;

        private ImagePathPermissionRequest(@NonNull ImageCheckActivity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        public void proceed() {
            ImageCheckActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Asks again with code 1 so the answer reaches the same result handler.
            ActivityCompat.requestPermissions(activity, READ_STORAGE_PERMISSIONS, 1);
        }

        @Override
        public void cancel() {
            ImageCheckActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.string_permission_external_storage, true, null);
        }

        @Override
        public void grant() {
            ImageCheckActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.loadImage(path);
        }
    }
}
