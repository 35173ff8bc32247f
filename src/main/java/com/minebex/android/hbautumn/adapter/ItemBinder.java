/*
 * Binds item data to a recycled AtmnViewHolder, caching rendered JSON by cell key and data hash. A
 * holder is inflated on first use, re-inflated when it reports that the new JSON needs an update,
 * and otherwise just rebound. A false result means nothing could be shown and the placeholder was
 * reset.
 */
package com.minebex.android.hbautumn.adapter;

import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class ItemBinder {
    private AutumnManager manager;
    private Map<String, JsonObject> jsonCache = new HashMap();
    private Map<Integer, Integer> viewTypeCache = new HashMap();
    private Map<String, Integer> typeCache = new HashMap();

    public ItemBinder(AutumnManager manager) {
        this.manager = manager;
    }

    public static AtmnViewHolder createHolder(ViewGroup parent, String cellKey) {
        return new AtmnViewHolder(parent, cellKey);
    }

    public final boolean bind(Object items, AtmnViewHolder viewHolder) {
        Map itemData = items instanceof Map ? (Map) items : GsonHelper.toMap(items);
        // The key is the cell key followed by the map's hash; for example, cell "card" with hash
        // 42 gives "card42", and different data with equal hashes share one entry.
        String key = new StringBuilder(viewHolder.cellKey).append(itemData.hashCode()).toString();
        JsonObject itemJson = (JsonObject) this.jsonCache.get(key);
        // Debug mode renders every time; a cached null also counts as a miss, so failed renders
        // are retried on the next bind.
        if (itemJson == null || DebugConfig.enabled) {
            itemJson = this.manager.renderJson(itemData, viewHolder.cellKey);
            this.jsonCache.put(key, itemJson);
        }
        if (itemJson == null) {
            viewHolder.resetPlaceholder();
            return false;
        }
        boolean hasInflated = viewHolder.updater != null;
        // A holder with no binder has never been inflated, since inflateInto is what sets updater.
        if (!hasInflated) {
            viewHolder.recordDiffType(itemJson);
            ViewGroup wrapper = this.manager.inflateInto(viewHolder, viewHolder.placeholder, itemJson, viewHolder.cellKey);
            if (wrapper == null || wrapper.getChildCount() == 0) {
                viewHolder.resetPlaceholder();
                return false;
            }
        } else if (viewHolder.shouldUpdate(itemJson)) {
            viewHolder.resetPlaceholder();
            ViewGroup wrapper2 = this.manager.inflateInto(viewHolder, viewHolder.placeholder, itemJson, viewHolder.cellKey);
            if (wrapper2 == null || wrapper2.getChildCount() == 0) {
                viewHolder.resetPlaceholder();
                return false;
            }
        } else {
            viewHolder.bind(itemJson);
        }
        return true;
    }
}
