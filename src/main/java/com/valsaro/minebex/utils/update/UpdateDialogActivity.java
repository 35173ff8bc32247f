/*
 * Shows the update prompt as a title-less activity whose only content is an AlertDialog built from
 * the UpdateInfo extra. The numbered helper classes do the work: the positive handler installs or
 * downloads, the negative one stores the opt-out and may post a notification, and the dismiss
 * listener finishes the activity. Tapping that notification restarts AutoUpdateService as a
 * manual, notification-flagged check, which can bring this activity back with fromNotification
 * set.
 */
package com.valsaro.minebex.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;

public class UpdateDialogActivity extends Activity {
    private UpdateInfo updateInfo;
    /**
     * Package-private so the cancel handler can skip re-posting the notification when this prompt
     * already came from it.
     */
    boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this stays ahead of
        // building the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {

            updateInfo = getIntent().getParcelableExtra("update_info");
            fromNotification = getIntent().getBooleanExtra("notification", false);

            final UpdateInfo info = updateInfo;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_layout, null);
            TextView updateMsgTv = (TextView) dialogView.findViewById(R.id.tv_update_msg);
            final CheckBox cb = (CheckBox) dialogView.findViewById(R.id.cb_no_ask);
            // The extra is used without a null check, so any caller must pass update_info.
            updateMsgTv.setText(info.updateLog);
            // The opt-out box appears only for automatic prompts once the per-version show count
            // exceeds the configured limit; e.g., count 4 with limit 3 shows it, count 3 hides it.
            if (PreferenceUtils.getInt2(UpdateDialogActivity.this, "update_dialog_times" + DeviceInfo2.getVersionCode(UpdateDialogActivity.this)) > ConfigManager.getInstance().getUpdateTimes() && !info.showToast) {
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setVisibility(View.GONE);
            }

            AlertDialog confirmDialog = builder.setTitle(info.updateTitle)
                    .setView(dialogView)
                    .setPositiveButton(info.confirmDesc, new UpdateDialogActivity$2(this, cb, info))
                    .setNegativeButton(info.cancelDesc, new UpdateDialogActivity$1(this, cb))
                    .create();

            // Not cancelable, so the dialog closes only through a button and one of the two
            // handlers always runs before dismissal.
            confirmDialog.setCancelable(false);
            confirmDialog.setOnDismissListener(new UpdateDialogActivity$3(this));
            confirmDialog.show();
        }
    }

    /**
     * Posts an auto-cancelling reminder with a fixed title and text; tapping it sends showtoast
     * and notification as true to the service.
     */
    static void showUpdateNotification(UpdateDialogActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AutoUpdateService.class);
        intent.putExtra("showtoast", true);
        intent.putExtra("notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, and notify id 1 replaces any earlier update notification.
        PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper helper = new NotificationHelper(activity);
        helper.builder.setAutoCancel(true);
        helper.builder.setContentIntent(pendingIntent);
        helper.builder.setContentTitle("乐乐又长大啦");
        helper.builder.setContentText("马上去更新版本，更多惊喜");
        helper.builder.setSmallIcon(R.drawable.icon);
        Notification notification = helper.builder.build();
        if (helper.notificationManager != null) {
            helper.notificationManager.notify(1, notification);
        }
    }
}
