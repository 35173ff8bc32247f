/*
 * Runs the fine-location permission request for LifeCityActivity: requestPermission asks the
 * system only when the permission is missing, and the activity must pass its permission result to
 * handleResult so the outcome reaches it.
 */
package com.valsaro.minebex.life.module.city;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Location permission check for LifeCityActivity: showLocating() runs once the permission is held,
 * onLocationPermissionDenied() when the request is refused, and onLocationPermissionRefused() when
 * it is refused with "don't ask again".
 */
final class LocationPermissionHelper {

    /**
     * Request code that handleResult matches; a result with any other code is ignored.
     */
    private static final int REQUEST_LOCATION = 0;

    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationPermissionHelper() {
    }

    static void requestPermission(LifeCityActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.showLocating();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void handleResult(LifeCityActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocating();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                    target.onLocationPermissionRefused();
                } else {
                    target.onLocationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
