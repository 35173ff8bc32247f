/*
 * Lists the shared url history in a dialog, newest first, and loads the entry that is picked.
 * Picking also moves the entry to the front, turns auto refresh off and stops the auto-save
 * service. It then unchecks both switches so they match that state.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.minebex.android.hbautumn.R;

final class HistoryClickListener implements View.OnClickListener {
    final DebugActivity activity;

    HistoryClickListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        // With no history only a toast is shown.
        if (DebugActivity.history.isEmpty()) {
            Toast.makeText(activity, "空", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog needs a String[], and this snapshot keeps item indexes stable while
        // addToHistory reorders the list.
        final String[] items = new String[DebugActivity.history.size()];
        for (int index = 0; index < DebugActivity.history.size(); ++index) {
            items[index] = DebugActivity.history.get(index);
        }
        builder.setTitle("历史(点击进行加载)");
        builder.setNegativeButton("关闭", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                HistoryClickListener.this.activity.url = items[which];
                DebugActivity.addToHistory(HistoryClickListener.this.activity.url);
                HistoryClickListener.this.activity.loadUrl(HistoryClickListener.this.activity.url);
                // Unchecking the switch then runs AutoRefreshListener with false, which clears the
                // flag again because url is set.
                HistoryClickListener.this.activity.autoRefresh = false;
                ((Switch) HistoryClickListener.this.activity.findViewById(R.id.sw_auto_refresh)).setChecked(false);
                HistoryClickListener.this.activity.stopService(new Intent(HistoryClickListener.this.activity, AutumnPullTemplateService.class));
                ((Switch) HistoryClickListener.this.activity.findViewById(R.id.sw_auto_save)).setChecked(false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
