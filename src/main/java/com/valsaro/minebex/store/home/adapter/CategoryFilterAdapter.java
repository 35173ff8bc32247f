/*
 * Single-choice category filter grid. Each cell shows a category name, and the cell at
 * selectedIndex is drawn highlighted. A tap moves the selection, tells the listener the chosen
 * cid, redraws the grid and records two tracking events. When collapsed, the grid shows at most
 * nine cells, and setExpanded(true) reveals the rest. setItems resets the selection to the first
 * entry.
 */
package com.valsaro.minebex.store.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.utils.StoreColors;
import com.valsaro.minebex.store.home.model.CategoryItemModel;

import java.util.ArrayList;
import java.util.List;

public final class CategoryFilterAdapter extends BaseFilterAdapter<CategoryItemModel> {
    private List<CategoryItemModel> items;

    /**
     * Position of the highlighted category. It starts at 0 and setItems resets it to 0, so the
     * first entry is selected by default.
     */
    private int selectedIndex;

    private boolean expanded;//展开状态显示所有的菜单

    /**
     * Filter source passed to both trackers on each tap.
     */
    private String sourceKey;

    /**
     * Optional public callback that receives the new cid on each tap; when it is null, nothing is
     * notified.
     */
    public OnCategorySelectedListener listener;

    public CategoryFilterAdapter(String sourceKey) {
        this.sourceKey = sourceKey;
        if (items == null) {
            items = new ArrayList<>();
        }
        selectedIndex = 0;
        expanded = false;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Caps the visible cells while collapsed: with 12 items this returns 9 collapsed and 12
        // expanded, and with 5 items it returns 5 either way.
        return (!expanded && items.size() > 9) ? 9 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryItemModel category = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_home_filter_grid_item_view, parent, false);
        }
        final TextView label = convertView.findViewById(R.id.tv_brand_filter_grid_item);
        label.setText(category.mName);
        if (selectedIndex == position) {
            label.setTextColor(parent.getResources().getColor(R.color.store_main_color));
            label.setBackgroundResource(R.drawable.store_filter_category_item_bg_selected);
        } else {
            label.setTextColor(parent.getResources().getColor(R.color.store_gray_color_0));
            label.setBackgroundResource(R.drawable.store_filter_category_item_bg_normal);
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, so getSelectedCid already
                // returns the tapped category's cid; notifyDataSetChanged then repaints the old
                // and new highlights.
                CategoryFilterAdapter.this.selectedIndex = position;
                if (listener != null) {
                    listener.onSelect(getSelectedCid());
                }
                notifyDataSetChanged();

                StoreEventTracker.trackFilterValue(sourceKey, label.getText().toString());
                StoreClickTracker.trackFilterClick(sourceKey, label.getText().toString());
            }
        });
        return convertView;
    }

    @Override
    public void setItems(List<CategoryItemModel> items) {
        this.items = items;
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public int getSelectedCid() {
        // Returns 0 for an empty list, otherwise the mCid of the selected entry.
        return StoreColors.isEmptyCollection(items) ? 0 : items.get(selectedIndex).mCid;
    }

    public interface OnCategorySelectedListener {
        void onSelect(int selectedCid);
    }
}
