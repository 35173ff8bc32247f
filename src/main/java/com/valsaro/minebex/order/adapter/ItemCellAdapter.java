/*
 * Adapts a list of ItemCell objects for a ListView. The ViewTypeManager taken from the
 * HotPlugEngine decides each cell's view type and inflates its view. getView reuses a convertView
 * only when the view type stored in its tag matches the position's type, and otherwise inflates a
 * new one. It then hands the cell to the CellViewHolder kept in the view's default tag.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.ViewTypeManager;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.MapBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ItemCellAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Public and never reassigned; setCells copies into it rather than replacing the list.
     */
    public List<ItemCell> cells = new ArrayList<>();
    private final HotPlugEngine hotplugManager;
    private ViewTypeManager viewTypeRegistry;

    public ItemCellAdapter(Activity activity, HotPlugEngine hotplugManager) {
        this.activity = activity;
        this.hotplugManager = hotplugManager;
        viewTypeRegistry = (ViewTypeManager) this.hotplugManager.getComponent(ViewTypeManager.class);
    }

    public void setCells(List<ItemCell> cells) {
        // Clearing first means a null or empty argument leaves the adapter empty before it
        // notifies.
        this.cells.clear();
        if (cells != null && cells.size() > 0) {
            this.cells.addAll(cells);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cells == null) {
            return 0;
        }
        return cells.size();
    }

    @Override
    public Object getItem(int i) {
        return cells.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCell cell = cells.get(position);
        View retView = convertView;
        boolean isReload = convertView == null;

        //单元格变更后，重新载入
        if (convertView != null) {
            // The type recorded at inflation is compared with this position's type, so a cell of
            // another class is not bound onto a layout made for a different type.
            if ((Integer) convertView.getTag(R.id.tag_order_view_type) != getItemViewType(position)) {
                isReload = true;

                new MapBuilder.Builder<>()
                        .put("clientInfo", DeviceInfo2.buildCommonParams(false))
                        .put("channel", DeviceInfo2.getChannelName(activity))
                        .put("os", DeviceInfo2.getOsVersion());

                Logger.verbose("OrderListAdapter", "convertView type error");
            }
        }
        try {
            if (isReload) {
                retView = viewTypeRegistry.inflateView(cell.getClass(), parent.getContext(), parent);
                // The type goes under a separate tag id, which leaves the default tag free for the
                // CellViewHolder read just below.
                retView.setTag(R.id.tag_order_view_type, getItemViewType(position));
            }
            CellViewHolder holder = (CellViewHolder) retView.getTag();
            holder.accepts(cell);
        } catch (Exception e) {
            // Any failure while inflating or binding makes this method return null instead of
            // throwing.
            retView = null;
        }
        return retView;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeRegistry.getViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeRegistry.getViewTypeCount();
    }
}
