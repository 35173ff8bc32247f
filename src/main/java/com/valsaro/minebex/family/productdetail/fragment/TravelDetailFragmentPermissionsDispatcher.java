package com.valsaro.minebex.family.productdetail.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * Phone permission dispatch for TravelDetailFragment, in the form an annotation processor generates: dialSeller()
 * runs once the permission is held, onPhonePermissionDenied() when the request is refused and
 * onPhoneNeverAskAgain() when the user asked not to be asked again.
 */
final class TravelDetailFragmentPermissionsDispatcher {

    private static final int REQUEST_DIALSELLER = 0;

    private static final String[] PERMISSION_DIALSELLER = new String[]{Manifest.permission.CALL_PHONE};

    private TravelDetailFragmentPermissionsDispatcher() {
    }

    static void dialSellerWithCheck(TravelDetailFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DIALSELLER)) {
            target.dialSeller();
        } else {
            target.requestPermissions(PERMISSION_DIALSELLER, REQUEST_DIALSELLER);
        }
    }

    static void onRequestPermissionsResult(TravelDetailFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DIALSELLER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.dialSeller();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DIALSELLER)) {
                    target.onPhoneNeverAskAgain();
                } else {
                    target.onPhonePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
