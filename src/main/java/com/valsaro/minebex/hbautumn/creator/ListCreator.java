/*
 * Creates a ListView for a node without building any child views. Instead, the node's children
 * array is stored on the view as a tag.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;

/**
 * 对应列表元素
 */
public class ListCreator extends BaseCreator<ListView> {

    public ListCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ListView createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createListView(parent, node, binder);
    }

    @Override
    public void bindView(ListView view, JsonObject node, JsonObject extras) {
        bindListView(view, node, extras);
    }

    public ListView createListView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        ListView view = new ListView(parent.getContext());
        applyAttributes(view, node);
        binder.registerView(key, view);
        // Uses get rather than getAsJsonArray, so a node without children throws instead of
        // yielding null. The array is stored under autumn_list_view_data.
        JsonArray items = node.get("children").getAsJsonArray();
        view.setTag(R.id.autumn_list_view_data, items);
        return view;
    }

    public void bindListView(ListView view, JsonObject node, JsonObject extras) {
    }
}
