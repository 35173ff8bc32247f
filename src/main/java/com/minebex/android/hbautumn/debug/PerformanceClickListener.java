/*
 * Shows the records kept by DebugTrace as a list, with a button that empties them.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

final class PerformanceClickListener implements View.OnClickListener {
    final DebugActivity activity;

    PerformanceClickListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        String[] items = new String[DebugTrace.getRecords().size()];
        // With no records only a toast is shown, and its text points to the debug switch.
        if (items.length == 0) {
            Toast.makeText(activity, "空, 性能记录需要打开调试开关", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int index = 0; index < items.length; ++index) {
            // Each record is shown through its toString. The array is filled once, so records
            // added while the dialog is open do not appear.
            items[index] = DebugTrace.getRecords().get(index).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("性能记录");
        builder.setNegativeButton("关闭", null);
        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Clears the shared record list itself, not just this dialog's copy.
                DebugTrace.getRecords().clear();
                Toast.makeText(activity, "清除完成", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // A null listener gives the entries no action of their own.
        builder.setItems(items, null);
        builder.create().show();
    }
}
