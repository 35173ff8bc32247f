package com.valsaro.minebex.c2c.selectpic;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    /**
     * Request codes 5 for camera and 6 for storage must match the cases in handlePermissionResult.
     */
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only storage requests set this. It is cleared after each storage result, so it never carries
     * over to a later request.
     */
    private static b.a.a_2 pendingCallback;

    static void requestCameraPermission(SelectPicActivity activity) {
        if (b.a.c.a((Context) activity, cameraPermissions)) {
            activity.launchCamera();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 5);
        }
    }

    static void requestStoragePermission(SelectPicActivity activity, boolean jumpAlbum) {
        if (b.a.c.a((Context) activity, storagePermissions)) {
            activity.showAlbumList(jumpAlbum);
        } else {
            // The callback keeps the jumpAlbum given at request time, so the album list opens in
            // the mode that was asked for.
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
                if (b.a.c.a(activity) < 23
                        && !b.a.c.a((Context) activity, cameraPermissions)) {
                    activity.showCameraRationale();
                    return;
                }
                if (b.a.c.a(grantResults)) {
                    activity.launchCamera();
                } else {
                    if (b.a.c.a(activity, cameraPermissions)) {
                        activity.showCameraRationale();
                    } else {
                        activity.showCameraDenied();
                    }
                }
            }
            break;
            case 6://storage
            {
                if (b.a.c.a(activity) < 23
                        && !b.a.c.a((Context) activity, storagePermissions)) {
                    activity.showStorageRationale();
                    return;
                }
                // On success the pending callback shows the album list. If there is no pending
                // callback, nothing is shown.
                if (b.a.c.a(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.b();
                    }
                } else {
                    if (!b.a.c.a(activity, storagePermissions)) {
                        activity.showStorageDenied();
                    } else {
                        activity.showStorageRationale();
                    }
                }
                pendingCallback = null;
            }
            break;
        }
    }

    private static final class PermissionCallback implements b.a.a_2 {
        /**
         * A weak reference, so a pending request does not keep a destroyed activity alive. Both
         * methods do nothing once the activity is gone.
         */
        private final WeakReference<SelectPicActivity> activityRef;
        private final boolean jumpAlbum;

        private PermissionCallback(SelectPicActivity activity, boolean jumpAlbum) {
            this.activityRef = new WeakReference<>(activity);
            this.jumpAlbum = jumpAlbum;
        }

        @Override
        public void a() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 6);
            }
        }

        @Override
        public void b() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.showAlbumList(jumpAlbum);
            }
        }
    }
}
