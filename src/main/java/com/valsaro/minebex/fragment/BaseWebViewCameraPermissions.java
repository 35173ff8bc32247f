/*
 * Gates the camera for BaseWebViewFragment behind the CAMERA runtime permission.
 * requestCameraPermission launches the camera at once when the permission is already held, and
 * otherwise asks the system using request code 0. The fragment must forward its permission result
 * to onCameraPermissionResult, which launches the camera on a grant or shows the camera permission
 * dialog on a denial.
 */
package com.valsaro.minebex.fragment;

import androidx.annotation.NonNull;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import permissions.dispatcher.PermissionUtils;

final class BaseWebViewCameraPermissions {
    /**
     * Only results carrying this code are acted on; any other request code falls to the default
     * branch and is ignored.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(@NonNull BaseWebViewFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), CAMERA_PERMISSIONS)) {
            target.launchCamera();
        } else {
            target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void onCameraPermissionResult(@NonNull BaseWebViewFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.launchCamera();
                } else {
                    // After a denial, a false rationale answer means the user chose not to be
                    // asked again; true means a plain denial. Both paths check getActivity because
                    // the fragment may already be detached when the result arrives.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                            CAMERA_PERMISSIONS)) {
                        // Show user a dialog with permission never ask for again description
                        if (target.getActivity() != null) {
                            PermissionDialogHelper.showPermissionDialog(target.getActivity(), R.string.string_permission_camera, false, null);
                        }
                    } else {
                        // Show permission description
                        if (target.getActivity() != null) {
                            PermissionDialogHelper.showPermissionDialog(target.getActivity(), R.string.string_permission_camera, false, null);
                        }
                    }
                    // The break sits inside the denial branch, so a grant falls through to
                    // default, which also only breaks and gives the same outcome.
                    break;
                }
            default:
                break;
        }

    }

}
