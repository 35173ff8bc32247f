package com.valsaro.minebex.hbhotplugui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeManager;

import java.util.List;

/**
 * List adapter for a hot-plug page: each cell gets the view that the engine's registry paired with
 * its class, and the holder kept in the view's tag binds it.
 */
public class HotPlugAdapter extends BaseAdapter {

    public List<ItemCell> items;
    private final ViewTypeManager viewTypeManager;

    public HotPlugAdapter(HotPlugEngine engine, List<ItemCell> items) {
        this.viewTypeManager = (ViewTypeManager) engine.getComponent(ViewTypeManager.class);
        this.items = items;
    }

    /**
     * Callers announce the change themselves, through this adapter or the proxy that holds it.
     */
    public void setItems(List<ItemCell> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCell cell = items.get(position);
        View view = convertView;
        if (view == null) {
            view = viewTypeManager.inflateView(cell.getClass(), parent.getContext(), parent);
        }
        CellViewHolder holder = (CellViewHolder) view.getTag();
        holder.accepts(cell);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeManager.getViewType(items.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeManager.getViewTypeCount();
    }
}
