/*
 * Negative-button handler of the update dialog: clears the service's downloading flag if the
 * service is running, stores the "don't ask" choice keyed by the installed version code, and,
 * unless the dialog came from the notification, posts a reminder notification that reopens the
 * check.
 */
package com.valsaro.minebex.utils.update;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;

final class UpdateDialogActivity$1 implements DialogInterface.OnClickListener {
    private UpdateDialogActivity activity;
    private CheckBox checkBox;

    UpdateDialogActivity$1(UpdateDialogActivity dialogactivity, CheckBox checkbox1) {
        super();
        activity = dialogactivity;
        checkBox = checkbox1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().downloading = false;
        }
        if (checkBox.isChecked()) {
            // The key is the prefix plus the installed version code, e.g. version 41 gives
            // "update_dialog_noask41", so the choice no longer applies after an upgrade.
            PreferenceUtils.putBoolean(activity, (new StringBuilder("update_dialog_noask")).append(DeviceInfo2.getVersionCode(activity)).toString(), true);
        }
        //弹出通知栏提示，来自通知栏则不再弹窗
        if (!activity.fromNotification) {
            UpdateDialogActivity.showUpdateNotification(activity);
        }
    }
}
