/*
 * Runs the location permission flow for CategoryActivity in two steps. requestPermission either
 * proceeds at once, asks the activity to explain, or issues the system request.
 * handlePermissionResult, given that request's result, then either proceeds or reports the denial.
 */
package com.valsaro.minebex.family.home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Location permission check for CategoryActivity: requestLocation() runs once the permission is held,
 * showLocationPermissionRationale() when the user declined before, and
 * showLocationPermissionDenied() when the request is refused.
 */
final class LocationPermissionHelper {

    /**
     * Request code that ties the system result back to this flow; results with any other code fall
     * through and are ignored.
     */
    private static final int REQUEST_LOCATION = 0;

    private static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationPermissionHelper() {
    }

    static void requestPermission(CategoryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.showLocationPermissionRationale();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    static void handlePermissionResult(CategoryActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Proceeds only when every entry in grantResults is granted; with the single
                // location permission that means the first entry.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else {
                    target.showLocationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
