/*
 * Feeds a ListView from a JSON array in which each item's li_type selects a template. setItems and
 * appendItems register new types, and getItemViewType maps an item to its type id. getView builds
 * a view tree from the template only when a row can't be recycled, and it rebinds the item's data
 * on every call. The row's binder and type id are stored as view tags, so a recycled row is reused
 * only when its stored id matches.
 */
package com.valsaro.minebex.hbautumn.adapter;

import android.content.Context;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.AutumnEngine;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.ViewCreator;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.model.AutumnEntry;
import com.valsaro.minebex.hbautumn.style.LayoutStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * ListAdapter，Items由Json数组来填充，每一条Item由独立的Json对象描述。
 * 通过Item的li_type属性区分ViewType，每种ViewType对应一个模板(.hb)。
 */
public class AutumnListAdapter extends BaseAdapter {

    private AutumnEngine engine;
    private Context context;

    private JsonArray items;

    /**
     * Maps each li_type to a pair of a dense view-type id and a template name. Ids start at 0 and
     * are never reassigned.
     */
    private Map<String, Pair<Integer, String>> viewTypes;


    public AutumnListAdapter(Context context, AutumnEngine engine) {
        this.context = context;
        this.engine = engine;
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置全部Items，并登记ViewType
     *
     * @param items     Json数组，每个元素为一条Item
     * @param viewTypes Item的Json对象到模板名的映射，按li_type登记为ViewType
     */
    public void setItems(JsonArray items, Map<JsonObject, String> viewTypes) {
        // A null array is replaced by an empty one, so later appends and getCount work on a
        // non-null list.
        this.items = items;
        if (this.items == null) {
            this.items = new JsonArray();
        }
        registerViewTypes(viewTypes);
        notifyDataSetChanged();
    }

    /**
     * 追加Items，并登记新出现的ViewType
     */
    public void appendItems(JsonArray items, Map<JsonObject, String> viewTypes) {
        if (this.items == null) {
            this.items = new JsonArray();
        }
        this.items.addAll(items);
        registerViewTypes(viewTypes);
        notifyDataSetChanged();
    }

    /**
     * 按li_type登记ViewType id和对应的模板名，已登记的类型不覆盖
     */
    private void registerViewTypes(Map<JsonObject, String> viewTypes) {

        if (viewTypes == null || viewTypes.size() == 0) return;

        if (this.viewTypes == null) {
            this.viewTypes = new HashMap<>();
        }

        // New ids continue from the current count, which keeps them dense in 0..size-1 as ListView
        // requires. For example, with a=0 and b=1 registered, adding b and c gives c the id 2 and
        // leaves b unchanged. Every key object must carry a string li_type.
        int size = this.viewTypes.size();
        for (Map.Entry<JsonObject, String> item : viewTypes.entrySet()) {
            String key = item.getKey().get("li_type").getAsString();
            if (!this.viewTypes.containsKey(key)) {
                this.viewTypes.put(key, new Pair<Integer, String>(size, item.getValue()));
                size++;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public JsonObject getJsonItem(int position) {
        return items.get(position).getAsJsonObject();
    }

    @Override
    public Object getItem(int position) {
        return getJsonItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /////////////////////////Autumn View Binding//////////////////////////
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JsonObject node = getJsonItem(position);
        String type = node.getAsJsonObject().get("li_type").getAsString();
        // Every item's li_type must already be registered, because the looked-up pair is
        // dereferenced without a null check.
        String hbAllPath = viewTypes.get(type).second;
        AutumnEntry template = engine.getTemplate(hbAllPath);
        int viewTypeID = getItemViewType(position);
        boolean needRebind = false;
        if (convertView == null) {
            needRebind = true;
        } else if (viewTypeID != (int) convertView.getTag(R.id.autumn_list_view_type)) {
            needRebind = true;
        }
        if (needRebind) {
            // A fresh FrameLayout row wraps the view created for the item's tag. As creators
            // recurse, every keyed view registers into this one binder.
            FrameLayout container = (FrameLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_autumn_lv_item, parent, false);
            String tag = node.get("tag").getAsString();
            ViewCreator creator = ComponentRegistry.getInstance().get(tag);
            AutumnViewBinder binder = new AutumnViewBinder(context, template.payload);
            View view = creator.createView(container, node, binder);
            LayoutStyle.applyStyles(view, template.payload);
            container.addView(view);
            // Saving the binder and type id on the row lets later calls reuse it without
            // rebuilding the tree.
            container.setTag(R.id.autumn_viewholder, binder);
            container.setTag(R.id.autumn_list_view_type, viewTypeID);
            convertView = container;
        }
        AutumnViewBinder binder = (AutumnViewBinder) convertView.getTag(R.id.autumn_viewholder);
        // Runs for both fresh and recycled rows, so the row always shows the current position's
        // data.
        binder.bindNode(node);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Before any type is registered, this falls back to BaseAdapter's default of one type.
        return viewTypes == null ? super.getViewTypeCount() : viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = getJsonItem(position).get("li_type").getAsString();
        return viewTypes.get(type).first;
    }

    /////////////////////////Autumn View Binding End//////////////////////////

}
