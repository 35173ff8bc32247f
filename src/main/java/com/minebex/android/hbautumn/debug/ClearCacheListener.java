/*
 * Clears cached templates after the user confirms in a dialog. The shared in-memory template map
 * is emptied, and when the manager has a store, that store is cleared as well.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.minebex.android.hbautumn.template.TemplateManager;

final class ClearCacheListener implements View.OnClickListener {
    final DebugActivity activity;

    ClearCacheListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确定清除所有本地模版缓存(包含数据库和内存)吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                TemplateManager manager = TemplateManager.getInstance();
                // templates is accessed through the class, so this empties the map shared by every
                // user of TemplateManager, not just this screen.
                TemplateManager.templates.clear();
                // store may be null, and then only memory is cleared.
                if (manager.store != null) {
                    manager.store.clearAll();
                }
                Toast.makeText(activity, "清除完成", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
