/*
 * Routes a request for the two storage permissions to the activity's callbacks. The activity calls
 * requestStoragePermission, which either grants at once, asks the activity to show a rationale, or
 * asks the system. The system's answer comes back through onPermissionResult, which reacts only to
 * the same request code 2 used for both requests here. The rationale path hands the activity a
 * retry callback that holds the activity weakly.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class RecipeEditPostPermissions {
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestStoragePermission(ForumRecipeEditPostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showStoragePermissionRationale(new PermissionRetryCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, 2);
        }
    }

    static void onPermissionResult(ForumRecipeEditPostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Results are only trusted when the app targets API 23 or later or the permissions
                // are already held; otherwise the request counts as denied.
                if (target.getApplicationInfo().targetSdkVersion >= 23 || PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.onStoragePermissionGranted();
                    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onStoragePermissionDenied();
                    } else {
                        target.onStoragePermissionNeverAskAgain();
                    }
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class PermissionRetryCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive; both
         * methods do nothing once it has been collected.
         */
        private final WeakReference<ForumRecipeEditPostActivity> activityRef;

        PermissionRetryCallback(ForumRecipeEditPostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            ForumRecipeEditPostActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSIONS, 2);
        }

        @Override
        public void cancel() {
            ForumRecipeEditPostActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onStoragePermissionDenied();
        }
    }
}
