/*
 * Displays a list of ItemCell objects whose views come from a DefaultViewTypeRegistry taken from
 * the DependencyContainer. Each cell's runtime class picks its view type. getView reuses a
 * convertView only when the type recorded on it under tag_order_view_type matches the row's type.
 * Otherwise it logs an analytics event and builds a new view. Binding goes through the
 * CellViewHolder read from the view's plain tag. Any exception during creation or binding is
 * reported to analytics, and null is returned for that row.
 */
package com.valsaro.minebex.order.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.DependencyContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.DefaultViewTypeRegistry;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.Maps;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list and adds the callers' elements to it. Later changes to a
     * caller's list do not show up until setItems or addItems is called again.
     */
    private List<ItemCell> items = new ArrayList<>();
    private Activity activity;
    private final DependencyContainer registry;
    private DefaultViewTypeRegistry viewFactory;

    public OrderListAdapter(Activity activity, DependencyContainer dependencyContainer) {
        this.activity = activity;
        this.registry = dependencyContainer;
        viewFactory = (DefaultViewTypeRegistry) registry.getService(DefaultViewTypeRegistry.class);
    }

    /**
     * Null or empty input simply empties the list. notifyDataSetChanged runs in every case.
     */
    public void setItems(List<ItemCell> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the list. Null or empty input leaves the list unchanged and sends no
     * notification.
     */
    public void addItems(List<ItemCell> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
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
        ItemCell item = items.get(position);
        boolean needCreateView = (convertView == null);
        if (convertView != null) {
            // Every view this adapter creates gets this tag right after creation, holding its view
            // type.
            int tag = (int) convertView.getTag(R.id.tag_order_view_type);
            if (tag != getItemViewType(position)) {
                // On a type mismatch, the event records the client info, channel and OS, and a
                // fresh view is then forced instead of reusing the wrong layout.
                Map info = Maps.create().put("clientInfo", DeviceInfo.getClientInfo()).put("channel", DeviceInfo.getChannel(activity)).
                        put("os", DeviceInfo.getOS(activity)).build();
                MobclickAgent.onEvent(activity, "kOrderListAdapterViewType", info);
                Logger.verbose("OrderListAdapter", "convertView type error");
                needCreateView = true;
            }
        }
        try {
            if (needCreateView) {
                convertView = viewFactory.createView(item.getClass(), parent.getContext(), parent);
                // Records the row's type so that later recycling can be checked against it.
                convertView.setTag(R.id.tag_order_view_type, getItemViewType(position));
            }
            CellViewHolder holder = (CellViewHolder) convertView.getTag();
            holder.accepts(item);
        } catch (Exception e) {
            convertView = null;
            MobclickAgent.reportError(activity, e.getMessage());
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is looked up by the cell's class, so cells of the same class share recycled
        // views. AdapterView requires each value returned here to lie between 0 and
        // getViewTypeCount() - 1.
        return viewFactory.getViewType(items.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

}
