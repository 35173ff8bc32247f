package com.valsaro.minebex.life.module.rating;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission check for LifeRatingActivity: takePhoto() runs once the permission is held,
 * showCameraPermissionRationale() when the user declined before, and showCameraPermissionDenied()
 * when the request is refused. The photo asked for while the request is pending is kept and taken
 * once it is granted.
 */
final class RatingHelper {

    private static final int REQUEST_CAMERA = 1;

    private static final String[] PERMISSION_CAMERA = new String[]{Manifest.permission.CAMERA};

    private static Activity pendingContext;
    private static int pendingUploaderIndex;
    private static int pendingImageIndex;

    private RatingHelper() {
    }

    static void startCamera(LifeRatingActivity target, Activity context, int uploaderIndex, int imageIndex) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
            target.takePhoto(context, uploaderIndex, imageIndex);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
            target.showCameraPermissionRationale();
        } else {
            pendingContext = context;
            pendingUploaderIndex = uploaderIndex;
            pendingImageIndex = imageIndex;
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
        }
    }

    static void handlePermissionResult(LifeRatingActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Activity context = pendingContext;
        pendingContext = null;
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (context != null) {
                target.takePhoto(context, pendingUploaderIndex, pendingImageIndex);
            }
        } else {
            target.showCameraPermissionDenied();
        }
    }
}
