/*
 * Shows category cells in a grid where only one cell can be selected, with at most nine cells
 * while collapsed. FilterGridView feeds it through setData and setExpanded. Clicking a cell stores
 * that position as the selection, reports the category id to the listener, redraws the grid and
 * sends a click event. setData resets the selection to position 0, so every new list starts with
 * its first cell chosen.
 */
package com.valsaro.minebex.martshow.newbrand.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.ColorUtils;
import com.valsaro.minebex.martshow.newbrand.analytics.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类上新网格适配器
 */
public final class CategoryGridAdapter extends FilterBaseAdapter<CategoryItemModel> {

    /**
     * Receives the mCid of the cell that was just clicked.
     */
    public interface SelectionListener {
        void onSelected(int cid);
    }

    public SelectionListener listener;

    public CategoryGridAdapter(int filterType) {
        this.type = filterType;
        // The items field has no initializer, so this branch always runs and leaves an empty list
        // until setData is called.
        if (items == null) {
            items = new ArrayList<CategoryItemModel>();
        }

        selectedIndex = 0;
        expanded = true;
    }

    private List<CategoryItemModel> items;
    /* 选中项的位置 */
    private int selectedIndex;
    private boolean expanded;
    private int type;

    @Override
    public int getCount() {
        // While collapsed the grid shows at most nine cells. For example, 14 items show 9 cells
        // collapsed and 14 expanded, and 5 items show 5 either way.
        return items == null ? 0 : (expanded || items.size() <= 9 ? items.size() : 9);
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
        final CategoryItemModel item = items.get(position);
        // Reuses the recycled cell view when the grid passes one and inflates a new one only when
        // none is given.
        convertView = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_filter_grid_item_view, parent, false)
                : convertView;

        final TextView tv = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
        tv.setText(item.mName);
        // The selected cell's text color and background depend on greenTheme, which is inherited
        // from the base adapter.
        if (selectedIndex == position) {
            tv.setTextColor(Color.parseColor(greenTheme ? "#6633DD" : "#FF4965"));
            tv.setBackgroundResource(greenTheme ? R.drawable.biz_filter_item_bg_selected_green
                    : R.drawable.biz_filter_item_bg_selected_red);
        } else {
            tv.setTextColor(Color.parseColor("#3D3D3D"));
            tv.setBackgroundResource(R.drawable.biz_filter_item_bg_normal);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, so getSelectedCategoryId
                // returns the id of the clicked cell.
                selectedIndex = position;

                if (listener != null) {
                    listener.onSelected(getSelectedCategoryId());
                }
                notifyDataSetChanged();
                ClickTracker.trackFilterClick(type, item.mCid);
            }
        });
        return convertView;
    }

    /**
     * 选中的分类Id
     */
    public int getSelectedCategoryId() {
        // Returns 0 for an empty list. Otherwise it reads mCid at selectedIndex, which setData
        // resets to 0.
        if (ColorUtils.isEmpty(items)) {
            return 0;
        }
        return items.get(selectedIndex).mCid;
    }

    @Override
    public void setData(List<CategoryItemModel> data) {
        // Keeps a reference to the caller's list rather than a copy. A null list makes getCount
        // return 0.
        items = data;
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }
}
