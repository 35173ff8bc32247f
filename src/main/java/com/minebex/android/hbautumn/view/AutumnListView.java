package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.ListView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.adapter.AutumnAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * List element (ul): each child li is one row, built and bound by an AutumnAdapter; rows with the
 * same li_type share a view type.
 */
public class AutumnListView extends ListView implements JsonBindable, ActionBindable {

    public final AutumnAdapter adapter;

    public AutumnListView(Context context) {
        super(context);
        adapter = new AutumnAdapter(context);
        setAdapter(adapter);
    }

    @Override
    public void bindData(JsonObject data) {
        JsonArray children = data.getAsJsonArray("children");
        adapter.items = children == null ? new JsonArray() : children;
        int typeCount = adapter.viewTypes.size();
        for (JsonElement child : adapter.items) {
            String type = child.getAsJsonObject().get("li_type").getAsString();
            if (!adapter.viewTypes.containsKey(type)) {
                adapter.viewTypes.put(type, adapter.viewTypes.size());
            }
        }
        // ListView reads the view type count only when the adapter is set.
        if (adapter.viewTypes.size() != typeCount) {
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindAction(AutumnManager.EventListener listener, String jsKey) {
        adapter.listener = listener;
        adapter.viewType = jsKey;
    }
}
