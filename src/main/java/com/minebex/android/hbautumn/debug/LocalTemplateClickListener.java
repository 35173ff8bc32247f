/*
 * Opens a dialog listing the locally stored template names from TemplateManager. Tapping a name
 * goes to LocalTemplateItemListener, which shows that template for editing. The find button goes
 * to FindTemplateListener to search by typed name.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.view.View;

import com.minebex.android.hbautumn.template.TemplateManager;

final class LocalTemplateClickListener implements View.OnClickListener {
    final DebugActivity activity;

    LocalTemplateClickListener(DebugActivity debugActivity) {
        this.activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        final String[] names = TemplateManager.getInstance().getTemplateNames(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("本地模版名");
        builder.setItems(names, new LocalTemplateItemListener(this, names));
        builder.setPositiveButton("查找", new FindTemplateListener(this));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
