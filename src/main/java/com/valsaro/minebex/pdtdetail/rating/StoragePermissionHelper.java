package com.valsaro.minebex.pdtdetail.rating;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

import java.lang.ref.WeakReference;

/**
 * Saves an image only after the write-storage permission is granted, keeping the save pending
 * while the system asks.
 */
final class StoragePermissionHelper {


    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only one pending save exists at a time. A new request replaces the previous one.
     */
    private static GrantableRequest pendingRequest;

    static void saveImage(@NonNull RatingDisplayImageActivity activity, Bitmap image) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.saveImageToAlbum(image);
        } else {
            // Permission is missing and must be requested.
            pendingRequest = new PendingSaveImage(activity, image);
            // Request the permission
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
        }
    }

    static void handlePermissionResult(@NonNull RatingDisplayImageActivity activity,
                                       int requestCode, int[] grantResults) {
        // Received permission result for storage permission.
        if (requestCode == 0) {
            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // external storage permission has been granted, continue with saving the image.
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                // External storage permission was NOT granted, show the permission dialog.
                PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS);
                PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy,
                        false, null);
            }
            // Cleared after every result for code 0, granted or not, so a later grant never
            // replays an old image.
            pendingRequest = null;
        }
    }

    /**
     * A helper class to provide callbacks to methods in
     * {@link RatingDisplayImageActivity} if storage permissions have
     * been granted.
     */
    final static class PendingSaveImage implements GrantableRequest {

        /**
         * A weak reference, so a pending save does not keep the activity alive. If the activity is
         * gone, both callbacks do nothing.
         */
        private final WeakReference<RatingDisplayImageActivity> activityRef;
        private final Bitmap bitmap;

        private PendingSaveImage(@NonNull RatingDisplayImageActivity activity, Bitmap bitmap) {
            activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
        }

        @Override
        public final void proceed() {
            // Request the permission again.
            RatingDisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
        }

        @Override
        public final void cancel() {
            RatingDisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy,
                    false, null);
        }

        @Override
        public final void grant() {
            // Save the image to album can continue.
            RatingDisplayImageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.saveImageToAlbum(bitmap);
        }
    }
}
