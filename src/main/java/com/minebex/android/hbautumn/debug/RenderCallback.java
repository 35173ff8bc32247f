/*
 * Receives the render result for one load. On success it builds a view holder for the current
 * template and inflates the JSON into it. It then replaces the container's content with the
 * holder's view and, while auto refresh is on, queues the next reload. On failure it shows a
 * toast.
 */
package com.minebex.android.hbautumn.debug;

import android.widget.Toast;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;

final class RenderCallback implements AutumnManager.Callback {
    final TemplateLoadCallback loadCallback;
    private long startTime;

    RenderCallback(TemplateLoadCallback callback, long renderStartTime) {
        loadCallback = callback;
        startTime = renderStartTime;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        AtmnViewHolder holder = new AtmnViewHolder(loadCallback.activity.container, loadCallback.activity.templateName);
        holder.itemContainer = new LoadFinishedCallback(RenderCallback.this);
        holder.recordDiffType(jsonObject);
        loadCallback.activity.renderer.inflateInto(holder, holder.placeholder, jsonObject, loadCallback.activity.templateName);
        loadCallback.activity.container.removeAllViews();
        loadCallback.activity.container.addView(holder.itemView);
        new StringBuilder().append(System.currentTimeMillis() - startTime).append(" ms");
        if (loadCallback.activity.autoRefresh) {
            // Message 1 makes the activity's handler call loadUrl after 3000 ms, and that load's
            // render comes back here, forming the refresh loop.
            loadCallback.activity.handler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    @Override
    public final void onFailure() {
        Toast.makeText(loadCallback.activity, "引擎解析异常", Toast.LENGTH_SHORT).show();
    }
}
