/*
 * Saves a bitmap from ImageWebViewBrowserActivity once write access to external storage is held,
 * asking for it first when needed. saveBitmap saves at once, or keeps the bitmap in a callback in
 * the static pendingCallback and requests with code 0. The activity's forwarded result then saves
 * the bitmap, shows the storage tip or asks again, and clears the callback. A newer call replaces
 * any pending one.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.app.ActivityCompat;

import com.valsaro.android.nuwa.Hack;

import java.lang.ref.WeakReference;

final class ImageSavePermissionHelper {
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static permissions.dispatcher.GrantableRequest pendingCallback;

    static void saveBitmap(ImageWebViewBrowserActivity activity, Bitmap bitmap) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
            activity.saveImage(bitmap);
        } else {
            // The callback keeps the bitmap so it can be saved after the grant; code 0 ties this
            // request to the case below.
            pendingCallback = new ImageSavePermissionCallback(activity, bitmap);
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }
    }

    static void onRequestPermissionsResult(ImageWebViewBrowserActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Apps targeting below API 23 recheck the held permission instead of trusting the
                // result array; this branch leaves pendingCallback set because it breaks before
                // the reset.
                if (activity.getApplicationInfo().targetSdkVersion < 23 &&
                        !permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions)) {
                    activity.requestStoragePermission();
                    break;
                } else {
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCallback != null)
                            pendingCallback.grant();
                    } else {
                        // A false rationale flag after a denial means no system dialog will
                        // appear, so the tip is shown instead of asking again.
                        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions))
                            activity.showStoragePermissionTip();
                        else
                            activity.requestStoragePermission();
                    }
                }
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    private static final class ImageSavePermissionCallback implements permissions.dispatcher.GrantableRequest {

        /**
         * Weak so the static pending callback does not hold the activity; proceed, cancel and
         * grant do nothing once it is gone.
         */
        private final WeakReference<ImageWebViewBrowserActivity> activityRef;
        private final Bitmap bitmap;

        private ImageSavePermissionCallback(ImageWebViewBrowserActivity activity, Bitmap bitmap) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // 重新发起权限请求
        @Override
        public void proceed() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }

        @Override
        public void cancel() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity != null) {
                activity.requestStoragePermission();
            }
        }

        // 权限已授予，保存图片
        @Override
        public void grant() {
            ImageWebViewBrowserActivity activity = activityRef.get();
            if (activity != null) {
                activity.saveImage(bitmap);
            }
        }
    }
}
