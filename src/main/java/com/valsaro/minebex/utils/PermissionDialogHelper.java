/*
 * Shows a non-cancelable permission dialog with a fixed title. "去设置" starts the system
 * app-management list and then calls onSettingsClick. "取消" optionally finishes the activity and
 * then calls onCancelClick. The callback is optional and is checked for null before each use.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.minebex.android.hbview.dialog.HBDialog;

public final class PermissionDialogHelper {

    public interface PermissionDialogCallback {
        void onSettingsClick();

        void onCancelClick();
    }

    public static void showPermissionDialog(
            Activity activity,
            @StringRes int messageResId,
            boolean forceFinish,
            PermissionDialogCallback listener) {
        // A null activity means no dialog is shown, so neither callback ever fires.
        if (activity == null) {
            return;
        }

        new HBDialog.Builder(activity)
                .setTitle("权限申请")
                .setCancelable(false)
                .setMessage(messageResId)
                .setPositiveButton(
                        "去设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                // This action opens the list of all apps, not this app's own
                                // detail page, so the user still has to find the app.
                                Intent intent =
                                        new Intent(
                                                android.provider.Settings
                                                        .ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                activity.startActivity(intent); // 打开应用管理页面
                                // The callback runs after the settings activity has been started.
                                if (listener != null) {
                                    listener.onSettingsClick();
                                }
                            }
                        })
                .setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity is finished before onCancelClick runs, so the
                                // callback sees an activity that is already finishing.
                                if (forceFinish) {
                                    activity.finish();
                                }
                                if (listener != null) {
                                    listener.onCancelClick();
                                }
                            }
                        })
                .show();
    }
}
