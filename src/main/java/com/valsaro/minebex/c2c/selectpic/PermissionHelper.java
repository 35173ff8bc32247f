/*
 * Gates camera and storage access for SelectPicActivity behind runtime permission checks. The two
 * request methods call straight into the activity when the permission is already held. Otherwise
 * they ask the system with request code 5 for the camera or 6 for storage. The activity forwards
 * the result to handlePermissionResult, which runs the action or shows a rationale or denied
 * dialog. For storage, the jumpAlbum flag is parked in a static pending callback that the result
 * handler grants and then clears, so a newer storage request overwrites an older one still
 * waiting.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Holds the storage request that is waiting for its result; only requestStoragePermission sets
     * it, and a code-6 result clears it once past the legacy-target check.
     */
    private static permissions.dispatcher.GrantableRequest pendingCallback;

    static void requestCameraPermission(SelectPicActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, cameraPermissions)) {
            activity.launchCamera();
        } else {
            // No callback is stored for the camera, because the result handler calls launchCamera
            // directly.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 5);
        }
    }

    static void requestStoragePermission(SelectPicActivity activity, boolean jumpAlbum) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
            activity.showAlbumList(jumpAlbum);
        } else {
            // Stored before the system prompt so the jumpAlbum choice survives until the result
            // arrives.
            pendingCallback = new PermissionCallback(activity, jumpAlbum);
            ActivityCompat.requestPermissions(activity, storagePermissions, 6);
        }
    }

    static void handlePermissionResult(SelectPicActivity activity,
                                       int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case 5://camera
            {
                // For apps targeting below API 23 the real permission state is checked instead of
                // grantResults; if it is missing, the rationale is shown and nothing else runs.
                if (activity.getApplicationInfo().targetSdkVersion < 23
                        && !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, cameraPermissions)) {
                    activity.showCameraRationale();
                    return;
                }
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.launchCamera();
                } else {
                    // On denial, the rationale is shown while the system would still offer one;
                    // otherwise the denied dialog is shown.
                    if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        activity.showCameraRationale();
                    } else {
                        activity.showCameraDenied();
                    }
                }
            }
            break;
            case 6://storage
            {
                if (activity.getApplicationInfo().targetSdkVersion < 23
                        && !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
                    activity.showStorageRationale();
                    return;
                }
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        // grant() opens the album list with the jumpAlbum value captured at
                        // request time.
                        pendingCallback.grant();
                    }
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.showStorageDenied();
                    } else {
                        activity.showStorageRationale();
                    }
                }
                // Cleared on both grant and denial so that a stale callback cannot fire on a later
                // result.
                pendingCallback = null;
            }
            break;
        }
    }

    /**
     * Holds the activity weakly so the static field does not keep a destroyed activity alive; each
     * method does nothing once the activity is gone. Within this class only grant() is called;
     * proceed() re-requests storage and cancel() shows the rationale.
     */
    private static final class PermissionCallback implements permissions.dispatcher.GrantableRequest {
        private final WeakReference<SelectPicActivity> activityRef;
        private final boolean jumpAlbum;

        private PermissionCallback(SelectPicActivity activity, boolean jumpAlbum) {
            this.activityRef = new WeakReference<>(activity);
            this.jumpAlbum = jumpAlbum;
        }

        @Override
        public void proceed() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 6);
            }
        }

        @Override
        public void cancel() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.showStorageRationale();
            }
        }

        @Override
        public void grant() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.showAlbumList(jumpAlbum);
            }
        }
    }
}
