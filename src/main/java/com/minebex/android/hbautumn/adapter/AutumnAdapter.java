/*
 * ListView adapter that turns each JSON object in items into a view tree. A row view is reused
 * only when its stored view type matches the item's type. Otherwise a new frame is inflated and an
 * element tree is built with a binder stored in the row's tag. View types come from each item's
 * li_type through viewTypes.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.element.ItemView;
import com.minebex.android.hbautumn.element.factory.ItemFactory;
import com.minebex.android.hbautumn.ui.ViewUtils;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class AutumnAdapter extends BaseAdapter {
    private Context context;
    public JsonObject item;
    public AutumnManager.EventListener listener;
    public JsonArray items = new JsonArray();
    public Map<String, Integer> viewTypes = new HashMap();
    public String viewType;

    public AutumnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemJson(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    private JsonObject getItemJson(int position) {
        return this.items.get(position).getAsJsonObject();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean needNewView;
        JsonObject json = getItemJson(position);
        int viewType = getItemViewType(position);
        // The row's type tag tells whether a recycled view was built for this item's type; for
        // example, a convertView tagged 2 for an item of type 1 is discarded and rebuilt.
        if (convertView == null || viewType != ((Integer) convertView.getTag(R.id.autumn_list_view_type)).intValue()) {
            needNewView = true;
        } else {
            needNewView = false;
        }
        // Whether reused or new, the row's stored binder then runs bindTree on the item, so the
        // row shows the current item's data.
        if (needNewView) {
            FrameLayout convertView2 = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_lv_item, parent, false);
            ItemView element = ItemFactory.Holder.getInstance().create(json);
            JsonViewBinder viewBinder = new JsonViewBinder(this.context, this.item, this.listener, this.viewType);
            View view = element.createView(convertView2, json, viewBinder);
            ViewUtils.apply(view, this.item);
            convertView2.addView(view);
            convertView2.setTag(R.id.autumn_viewholder, viewBinder);
            convertView2.setTag(R.id.autumn_list_view_type, Integer.valueOf(viewType));
            convertView = convertView2;
        }
        ((JsonViewBinder) convertView.getTag(R.id.autumn_viewholder)).bindTree(json);
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        int count = this.viewTypes.size();
        // BaseAdapter needs at least one view type, so an empty map still reports 1.
        return count == 0 ? 1 : count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each item's li_type must be a key of viewTypes; otherwise unboxing the missing value
        // throws.
        return ((Integer) this.viewTypes.get(getItemJson(position).get("li_type").getAsString())).intValue();
    }
}
