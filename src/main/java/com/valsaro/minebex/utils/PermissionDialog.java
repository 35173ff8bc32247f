/*
 * Shows a non-cancelable dialog that explains a missing permission and offers to open the app
 * management settings screen. The two-argument overload never finishes the activity; the
 * three-argument one can finish it when the user picks the cancel button. A null activity shows
 * nothing.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.minebex.android.hbview.dialog.CustomDialog;

public class PermissionDialog {
    public static void showPermissionDialog(final Activity activity, int messageResId) {
        showPermissionDialog(activity, messageResId, false);
    }

    public static void showPermissionDialog(final Activity activity, int messageResId, final boolean finishActivity) {
        if (activity != null) {
            // setCancelable(false) means the user must choose one of the two buttons, since back
            // or an outside tap does not close the dialog.
            new CustomDialog.AlertDialogBuilder(activity).setTitle("权限申请").setCancelable(false)
                    .setMessage(messageResId).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system list of installed apps, not this app's detail page,
                            // so the user still has to find the app there.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The activity is finished only when the caller asked for it; otherwise
                    // cancelling just leaves the dialog.
                    if (finishActivity) {
                        activity.finish();
                    }
                }
            }).show();
        }
    }
}
