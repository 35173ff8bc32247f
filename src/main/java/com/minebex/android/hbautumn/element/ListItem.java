/*
 * Creates and registers a list view for a ul node; unlike containers, it builds no child nodes
 * here.
 */
package com.minebex.android.hbautumn.element;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.view.AutumnListView;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonObject;

/**
 * List element (ul). The rows are styled with the template css, which the list receives here.
 */
final class ListItem extends ItemView {

    @Override
    public View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        AutumnListView view = new AutumnListView(parent.getContext());
        register(view, data, binder);
        return view;
    }

    @Override
    public void applyStyles(View view, JsonObject styles, JsonObject data) {
        ((AutumnListView) view).adapter.item = data;
        // Only the exact value "none" removes the divider; any other value leaves the list's
        // current divider in place.
        if (styles.has("divider") && "none".equals(styles.get("divider").getAsString())) {
            ((AutumnListView) view).setDivider(null);
        }
    }
}
