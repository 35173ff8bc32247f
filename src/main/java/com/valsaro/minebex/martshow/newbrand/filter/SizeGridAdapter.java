/*
 * Shows size options in a grid where several cells can be selected, with at most fifteen cells
 * while collapsed. Position 0 is exclusive. Choosing it clears every other selection, choosing any
 * other cell removes position 0, and an empty selection falls back to position 0. setData resets
 * the selection to position 0 alone.
 */
package com.valsaro.minebex.martshow.newbrand.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.analytics.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺寸上新过滤器新网格适配器
 */
public final class SizeGridAdapter extends FilterBaseAdapter<CategoryItemModel.Size> {

    /**
     * Holds a reference to the list passed to setData. It is never null after construction,
     * because setData replaces null or empty input with a new list.
     */
    public List<CategoryItemModel.Size> sizes; //尺寸类

    /**
     * 选中项的位置，可以多选，因此保存一个List
     */
    public List<Integer> selectedVids;

    private boolean expanded;
    /**
     * 该分类categoryType
     */
    private int categoryId;

    public SizeGridAdapter(int categoryId) {
        this.categoryId = categoryId;
        // The sizes field has no initializer, so this branch always runs.
        if (sizes == null) {
            sizes = new ArrayList<CategoryItemModel.Size>();
        }
        selectedVids = new ArrayList<>();
        expanded = true;
    }

    @Override
    public int getCount() {
        // While collapsed the grid shows at most fifteen cells. For example, 20 sizes show 15
        // cells collapsed and 20 expanded.
        return sizes == null ? 0 : (expanded || sizes.size() <= 15 ? sizes.size() : 15);
    }

    @Override
    public Object getItem(int position) {
        return sizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryItemModel.Size size = sizes.get(position);
        convertView = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_filter_grid_item_view, parent, false)
                : convertView;

        final TextView tv = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
        tv.setText(size.name);
        // selectedVids stores adapter positions, not vid values, so the check compares against the
        // position.
        if (selectedVids.contains(position)) {
            tv.setTextColor(Color.parseColor("#FF4965"));
            tv.setBackgroundResource(greenTheme ? R.drawable.biz_filter_item_bg_selected_green
                    : R.drawable.biz_filter_item_bg_selected_red);
        } else {
            tv.setTextColor(Color.parseColor("#3D3D3D"));
            tv.setBackgroundResource(R.drawable.biz_filter_item_bg_normal);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking position 0 makes it the only selection and returns before the click is
                // tracked.
                if (position == 0) {
                    selectedVids.clear();
                    selectedVids.add(position);
                    notifyDataSetChanged();
                    return;
                }

                // indexOf turns the value into an index, so remove(int) removes the value 0 rather
                // than the element stored at index 0.
                if (selectedVids.contains(0)) {
                    selectedVids.remove(selectedVids.indexOf(0));
                }

                // Toggles the clicked position. For example, with {2} selected, tapping 2 empties
                // the list and the next step restores {0}.
                if (selectedVids.contains(position)) {
                    selectedVids.remove(selectedVids.indexOf(position));
                } else {
                    selectedVids.add(position);
                }

                if (selectedVids.isEmpty()) {
                    selectedVids.add(0);
                }
                notifyDataSetChanged();
                // Sends the size's vid together with the category id given to the constructor.
                ClickTracker.trackFilterClick(categoryId, size.vid);
            }
        });

        return convertView;
    }

    @Override
    public void setData(List<CategoryItemModel.Size> data) {
        // Null or empty input becomes a new empty list, so getCount and getView never read a null
        // list.
        if (data == null || data.isEmpty()) {
            sizes = new ArrayList<>();
        } else {
            sizes = data;
        }

        // Every new list resets the selection to position 0 alone.
        selectedVids.clear();
        selectedVids.add(0);
        notifyDataSetChanged();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }
}
