package com.valsaro.minebex.family.home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Location permission dispatch for FamilyCityActivity, in the form an annotation processor generates: locate()
 * runs once the permission is held, showLocationPermissionRationale() when the user declined
 * before, and showLocationPermissionDenied() when the request is refused.
 */
final class FamilyCityActivityPermissionsDispatcher {

    private static final int REQUEST_LOCATE = 0;

    private static final String[] PERMISSION_LOCATE = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private FamilyCityActivityPermissionsDispatcher() {
    }

    static void locateWithPermissionCheck(FamilyCityActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATE)) {
            target.locate();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATE)) {
            target.showLocationPermissionRationale();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATE, REQUEST_LOCATE);
        }
    }

    static void onRequestPermissionsResult(FamilyCityActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.locate();
                } else {
                    target.showLocationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
