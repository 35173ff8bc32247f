/*
 * Feeds a list widget with ItemCell rows, using the DefaultViewTypeRegistry taken from the
 * container. The registry maps each cell's runtime class to a view type and inflates new row
 * views. getView reuses the recycled view when one is given and otherwise creates one for the cell
 * class, then binds the cell through the CellViewHolder stored as the view's tag. The cell list is
 * kept by reference and not copied, so changes made to it elsewhere appear only after setCells or
 * notifyDataSetChanged.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.DependencyContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewtype.DefaultViewTypeRegistry;
import com.valsaro.minebex.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Adapter for Cell.
 */
public class CellAdapter extends BaseAdapter {
    private final DependencyContainer host;
    private DefaultViewTypeRegistry viewFactory;

    private List<ItemCell> cells;

    public CellAdapter(DependencyContainer host, List<ItemCell> itemCells ) {
        this.host = host;
        // The registry must have been registered under exactly this class, as DependencyContainer
        // does; otherwise viewFactory is null and getViewTypeCount throws.
        this.viewFactory = (DefaultViewTypeRegistry)host.getService(DefaultViewTypeRegistry.class);
        this.cells = itemCells;
        // A null list from the constructor becomes empty, but setCells stores its argument as is,
        // which is why getCount still checks for null.
        if (this.cells == null) {
            this.cells = new ArrayList<>();
        }
    }

    public void setCells(List<ItemCell> cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    public List<ItemCell> getCells() {
        return cells;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when cells are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCell item = cells.get(position);
        View v = convertView;
        try {
            // Reuse relies on the widget passing back only a view of the same type, which
            // getItemViewType keys by cell class. The created view must carry a CellViewHolder
            // tag, or the cast below fails.
            if (v == null) {
                v = viewFactory.createView(item.getClass(), parent.getContext(), parent);
            }
            CellViewHolder viewHolder = (CellViewHolder) v.getTag();
            viewHolder.accepts(item);
        } catch (Exception e) {
            AnalyticsUtils.reportError(e.getMessage());
            v = null;
        }
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same class-to-type mapping that createView uses, so a recycled view always
        // matches the cell class.
        return viewFactory.getViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        // The count comes from the registry, not from the cells currently in the list.
        return viewFactory.getViewTypeCount();
    }
}
