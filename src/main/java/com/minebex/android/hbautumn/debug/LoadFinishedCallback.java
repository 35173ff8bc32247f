/*
 * RenderCallback sets this as the view holder's itemContainer. onFinished shows a loaded toast on
 * the activity, reached through RenderCallback and TemplateLoadCallback.
 */
package com.minebex.android.hbautumn.debug;

import android.widget.Toast;

import com.minebex.android.hbautumn.view.ItemContainer;

final class LoadFinishedCallback implements ItemContainer {
    private RenderCallback owner;

    LoadFinishedCallback(RenderCallback callback) {
        owner = callback;
    }

    @Override
    public final void onFinished() {
        Toast.makeText(owner.loadCallback.activity, "加载完成", Toast.LENGTH_SHORT).show();
    }
}
