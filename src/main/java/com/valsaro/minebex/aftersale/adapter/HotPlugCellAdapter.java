/*
 * Shows a list of ItemCell objects whose views come from a DefaultViewTypeRegistry obtained from
 * the host container. Each cell's class picks both its view type and how its view is created. A
 * view made by the registry must carry an IHotPlugView under the tag_refund_view tag, and that
 * object is handed the cell on every bind. setCells replaces the whole list and refreshes the list
 * view.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.DependencyContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewtype.DefaultViewTypeRegistry;

import java.util.List;

public class HotPlugCellAdapter extends BaseAdapter {

    private List<ItemCell> cells;
    DependencyContainer host;
    DefaultViewTypeRegistry cellFactory;

    public HotPlugCellAdapter(DependencyContainer host) {
        this.host = host;
        cellFactory = (DefaultViewTypeRegistry) host.getService(DefaultViewTypeRegistry.class);
    }

    public void setCells(List<ItemCell> cells) {
        this.cells = cells;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            // A new view is created only when none is recycled. Reuse is consistent because
            // getItemViewType keys the view type on the same cell class.
            v = cellFactory.createView(cells.get(i).getClass(), viewGroup.getContext(), viewGroup);
        }
        IHotPlugView hotPlugView = (IHotPlugView) v.getTag(R.id.tag_refund_view);
        hotPlugView.setItemCell(cells.get(i));
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        return cellFactory.getViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return cellFactory.getViewTypeCount();
    }
}
