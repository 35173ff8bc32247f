/*
 * Gates the service-phone call of a ForgetFragment behind the CALL_PHONE runtime permission.
 * callPhoneWithPermissionCheck calls callServiceTel at once when the permission is held, otherwise
 * asks the fragment to request it under code 1. The fragment must forward its permission result to
 * onRequestPermissionsResult, which either places the call or shows one of two hint screens.
 */
package com.valsaro.minebex.member.login.fragment;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class ForgetFragmentPermissions {
    private static final int REQUEST_CALLPHONE = 1;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    static void callPhoneWithPermissionCheck(ForgetFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
            target.callServiceTel();
        } else {
            target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(ForgetFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // For apps targeting below Android M, grantResults is not used; the live
                // permission state decides, and a missing permission shows the hint.
                if (target.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
                    target.showPhonePermissionHint();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callServiceTel();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                        PERMISSION_CALLPHONE)) {
                    // Reached on denial when the system would show no rationale, as after "don't
                    // ask again"; an ordinary denial falls to the hint below.
                    target.showPhonePermissionRequest();
                } else {
                    target.showPhonePermissionHint();
                }
                break;
            // Other request codes are ignored, so the fragment may forward every result here.
            default:
                break;
        }
    }
}
