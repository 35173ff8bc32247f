/*
 * Asks for read and write storage on the recipe post screen and starts the image picker once both
 * are granted. requestStoragePermissions either launches the picker at once, shows a rationale
 * dialog whose button requests through StoragePermissionRequest, or requests directly, always with
 * request code 0. The activity must pass its permission results to handleStoragePermissionResult,
 * which reacts only to code 0. On a denial, it sends the user to the app's system settings page
 * when the rationale flag is false, and otherwise shows the shared permission dialog.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Requests read and write storage for the recipe post screen. A grant opens the picker through
 * launchImagePicker.
 */
final class StoragePermissionHelper {
    /**
     * Both permissions are always checked and requested together, and the grant counts only when
     * every entry in this array is granted.
     */
    private static final String[] storagePermissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStoragePermissions(@NonNull ForumRecipeEditPostActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.launchImagePicker();
        } else {
            // The rationale dialog is shown before asking again; its button calls proceed, which
            // issues the same code-0 request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                final StoragePermissionRequest request = new StoragePermissionRequest(activity);
                new MaterialDialog.Builder(activity).content("请允许使用读写权限,以正常使用该功能")
                        .positiveText("去设置").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                    }
                }).show();
            } else {
                // Request code 0 must match the case in handleStoragePermissionResult, or the
                // grant would never open the picker.
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }
    }

    static void handleStoragePermissionResult(@NonNull ForumRecipeEditPostActivity activity,
                                        int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.launchImagePicker();
                } else {
                    // After a denial, a false rationale flag means Android will not show the
                    // system prompt again, so the only path left is the app's settings page.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        if (activity != null) {
                            new MaterialDialog.Builder(activity).title("权限申请").cancelable(false)
                                    .content("请允许使用读写权限,以正常使用该功能")
                                    .positiveText("去设置").onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Opens this app's details page in system settings, built from
                                    // a "package:" URI with the activity's package name.
                                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    localIntent.setData(uri);
                                    // The return from settings arrives in the activity's
                                    // onActivityResult with request code 6.
                                    activity.startActivityForResult(localIntent, 6);
                                }
                            }).negativeText("取消").show();
                        }
                    } else {
                        PermissionDialogHelper.showPermissionDialog(activity,
                                R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Holds the activity through a WeakReference so that a dialog keeping this request alive does
     * not keep a closed activity alive; proceed and cancel do nothing once it has been collected.
     */
    static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<ForumRecipeEditPostActivity> activityRef;

        private StoragePermissionRequest(@NonNull ForumRecipeEditPostActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void proceed() {
            ForumRecipeEditPostActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }

        @Override
        public final void cancel() {
            ForumRecipeEditPostActivity activity = activityRef.get();
            if (activity == null) return;
            // Cancelling shows the shared storage-permission dialog instead of requesting again.
            PermissionDialogHelper.showPermissionDialog(activity,
                    R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
        }
    }
}
