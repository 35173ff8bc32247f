/*
 * Gates a RegisterFragment's dialPhone behind the CALL_PHONE runtime permission. It dials directly
 * when the permission is held, otherwise requests it under code 2. The fragment's permission
 * result must be passed to onRequestPermissionsResult, which dials or shows a denial or rationale
 * screen.
 */
package com.valsaro.minebex.member.login.fragment;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class RegisterFragmentPermissions {
    private static final int REQUEST_DIALPHONE = 2;

    private static final String[] PERMISSION_DIALPHONE = new String[] {"android.permission.CALL_PHONE"};

    static void dialPhoneWithPermissionCheck(RegisterFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DIALPHONE)) {
            target.dialPhone();
        } else {
            target.requestPermissions(PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
        }
    }

    static void onRequestPermissionsResult(RegisterFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DIALPHONE:
                // Below a target SDK of Android M, grantResults is not used; the current
                // permission state decides, and lacking it shows the denied screen.
                if (target.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DIALPHONE)) {
                    target.showCallPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.dialPhone();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                    PERMISSION_DIALPHONE)) {
                    // Runs when permission was refused and the system reports no rationale should
                    // be shown, as after "don't ask again"; a plain refusal shows the denied
                    // screen instead.
                    target.showCallPermissionRationale();
                } else {
                    target.showCallPermissionDenied();
                }
                break;
            // Unknown request codes do nothing, so forwarding all results here is harmless.
            default:
                break;
        }
    }
}
