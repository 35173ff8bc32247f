/*
 * Handles the result of a runtime permission request by calling back into the fight fragment, for
 * request code 0 (the fine location request). It picks one of three fragment callbacks from the
 * app's target SDK, the grant results and whether a rationale can still be shown.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class PermissionResultHelper {
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    static void handlePermissionResult(FightFrameFragment fragment, int requestCode, int[] grantResults) {
        // Any other request code falls through and does nothing.
        switch (requestCode) {
            case 0:
                // For apps targeting below API 23, the permission actually held is checked instead
                // of the grant results.
                if (fragment.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
                    fragment.onLocationPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.refreshLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), locationPermissions)) {
                    // 表示用户选择了不提示，再次请求权限，不会弹出权限改变框
                    fragment.onLocationPermissionRefused();
                } else {
                    // 表示用户没选择权限不在弹出
                    fragment.onLocationPermissionDenied();
                }
                break;
        }
    }
}
