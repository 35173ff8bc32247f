/*
 * Gates OlderPhoneVerifyFragment's service call behind the CALL_PHONE permission:
 * requestCallPermission calls at once if granted, else asks the system, and
 * handlePermissionResult, fed from the fragment's permission callback, routes the answer to the
 * call or a denied or refused handler.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import permissions.dispatcher.PermissionUtils;

final class OlderPhonePermissionHelper {

    private static final String[] callPhonePermissions = new String[] {"android.permission.CALL_PHONE"};

    static void requestCallPermission(OlderPhoneVerifyFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions)) {
            target.callServiceTel();
        } else {
            // Request code 0 is handled in handlePermissionResult
            target.requestPermissions(callPhonePermissions, 0);
        }
    }

    /**
     * Handles result of permission request.
     */
    static void handlePermissionResult(OlderPhoneVerifyFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Below target SDK 23 the result array is not relied on; the permission is
                // rechecked directly and a missing grant counts as denied.
                if (target.getActivity().getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions)) {
                    target.onCallPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callServiceTel();
                    return;
                } else {
                    // With no rationale to show after a denial, the refusal is treated as
                    // permanent and goes to onCallPermissionRefused.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), callPhonePermissions)) {
                        target.onCallPermissionRefused();
                    } else {
                        target.onCallPermissionDenied();
                    }
                    return;
                }
            // Any other request code is ignored.
            default:
                return;
        }
    }
}
