/*
 * Requests fine location permission for C2CMomentEditActivity and reports the outcome back to it.
 * A grant leads to startLocation, and a refusal leads to onLocationDenied or
 * onLocationNeverAskAgain. requestLocationPermission asks with request code 0, so the activity's
 * permission callback must pass that same code to handlePermissionResult, because other codes are
 * ignored.
 */
package com.valsaro.minebex.c2c.activity;

import android.Manifest;
import android.content.Context;

final class MomentEditPermissions {

    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    static void requestLocationPermission(C2CMomentEditActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, locationPermissions)) {
            activity.startLocation();

        } else {
            // 暂未获得权限，请求权限
            androidx.core.app.ActivityCompat.requestPermissions(activity, locationPermissions, 0);
        }
    }

    static void handlePermissionResult(C2CMomentEditActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Apps targeting below API 23 receive permissions at install time, so the current
                // permission state is checked here instead of the grant array.
                if (activity.getApplicationInfo().targetSdkVersion < 23 && !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, locationPermissions)) {
                    // 目标 SDK 低于 23 且没有权限
                    activity.onLocationDenied();

                } else if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    // 允许
                    activity.startLocation();

                } else {
                    // 用户点击了不再提示，否则点击了拒绝
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                        // 用户点击了不再提示
                        activity.onLocationNeverAskAgain();

                    } else {
                        activity.onLocationDenied();
                    }
                }
                break;
        }
    }

}
