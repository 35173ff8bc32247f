/*
 * Shows a dialog with a single close button, explaining that the debug switch turns off some
 * caching for debugging and records performance data.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.view.View;

final class DebugHelpListener implements View.OnClickListener {
    private DebugActivity activity;

    DebugHelpListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setNegativeButton("知道了", null);
        builder.setMessage("打开调试开关会关掉部分缓存，方便调试，并记录性能信息。");
        builder.create().show();
    }
}
