/*
 * Multi-choice size filter grid in which position 0 is an "all" entry. selectedPositions holds the
 * chosen positions. A tap on 0 makes it the only selection, while a tap elsewhere drops 0 and
 * toggles that position, and an empty set falls back to 0. getSelectedSizes turns the positions
 * into a JSONArray of vid values, and the grid shows at most fifteen cells until it is expanded.
 */
package com.valsaro.minebex.store.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.home.model.CategoryItemModel.Size;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class SizeFilterAdapter extends BaseFilterAdapter<Size> {
    /**
     * setItems never stores null here, because a null or empty input is replaced by a fresh empty
     * list.
     */
    public List<Size> sizes;
    /**
     * Selected positions in tap order; setItems resets this to [0], the "all" entry.
     */
    public List<Integer> selectedPositions;
    private String sourceKey;

    public SizeFilterAdapter(String sourceKey) {
        this.sourceKey = sourceKey;
        if (sizes == null) {
            sizes = new ArrayList<>();
        }
        selectedPositions = new ArrayList<>();
        expanded = false;
    }

    @Override
    public int getCount() {
        if (sizes == null) {
            return 0;
        }
        // With 20 sizes, the collapsed grid shows 15 cells and the expanded grid shows 20.
        return (!expanded && sizes.size() > 15) ? 15 : sizes.size();
    }

    /**
     * The vid of every selected size, in the order they were chosen; position 0 stands for all.
     */
    public JSONArray getSelectedSizes() {
        JSONArray selected = new JSONArray();
        for (int position : selectedPositions) {
            // Skips positions past the end of the current list, so a stale selection adds nothing
            // to the array.
            if (position < sizes.size()) {
                selected.put(sizes.get(position).vid);
            }
        }
        return selected;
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
    public void setItems(List<Size> sizesItem) {
        if (sizesItem == null || sizesItem.isEmpty()) {
            sizes = new ArrayList<>();
        } else {
            this.sizes = sizesItem;
        }
        // Every new list starts with only position 0 selected.
        selectedPositions.clear();
        selectedPositions.add(0);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Size sizeItem = sizes.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_home_filter_grid_item_view, parent, false);
        }
        final TextView label = convertView.findViewById(R.id.tv_brand_filter_grid_item);
        label.setText(sizeItem.name);
        if (selectedPositions.contains(position)) {
            label.setTextColor(parent.getResources().getColor(R.color.store_main_color));
            label.setBackgroundResource(R.drawable.store_filter_category_item_bg_selected);
        } else {
            label.setTextColor(parent.getResources().getColor(R.color.store_gray_color_0));
            label.setBackgroundResource(R.drawable.store_filter_category_item_bg_normal);
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部
                if (0 == position) {
                    // Tapping "all" clears the other picks and returns early, so this path skips
                    // the two tracking calls below.
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    notifyDataSetChanged();
                    return;
                } else {
                    //把全部干掉
                    if (selectedPositions.contains(0)) {
                        // indexOf turns the value into an index, because remove(int) on a
                        // List<Integer> removes by index, not by value.
                        selectedPositions.remove(selectedPositions.indexOf(0));
                    }
                    //点过
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(selectedPositions.indexOf(position));
                    } else {
                        selectedPositions.add(position);
                    }
                    //所有菜单都干掉，默认全部
                    if (selectedPositions.isEmpty()) {
                        // Trace: starting from [0], tapping 3 gives [3], tapping 5 gives [3, 5],
                        // and tapping 3 again gives [5]. Tapping 5 again empties the list, so 0 is
                        // added back.
                        selectedPositions.add(0);
                    }
                    notifyDataSetChanged();
                }
                StoreEventTracker.trackFilterValue(sourceKey, label.getText().toString());
                StoreClickTracker.trackFilterClick(sourceKey, label.getText().toString());
            }
        });

        return convertView;
    }

    /**
     * Set to false in the constructor, so a new grid shows the capped count.
     */
    private boolean expanded;//展开状态显示所有的菜单


    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }
}
