/*
 * Grid adapter shared by two grids that differ only in viewType. Selection state lives in
 * BrandFilterActivity and is read on every bind, so a redraw after a selection change restyles the
 * cells.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.BrandCat;

import java.util.List;

/**
 * Grid adapter of BrandFilterActivity. View type 1 lists categories (BrandCat), the selected one is
 * the activity's selectedCategory; view type 2 lists the sizes (BrandCat.Size) of that category,
 * the selected ones are the activity's selectedVids.
 */
class BrandFilterAdapter extends BaseAdapter {

    private final BrandFilterActivity activity;
    private final LayoutInflater inflater;
    /**
     * The item type depends on viewType: BrandCat for 1 and BrandCat.Size for any other value;
     * getView casts accordingly.
     */
    private final List<?> data;
    private final int viewType;

    BrandFilterAdapter(BrandFilterActivity activity, Context context, List<?> data, int viewType) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * Both refresh methods only request a redraw, and the redraw rereads the activity's selection.
     */
    public void refreshCategories() {
        notifyDataSetChanged();
    }

    public void refreshSizes() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
        boolean selected;
        if (viewType == 1) {
            nameView.setText(((BrandCat) getItem(position)).mName);
            // Category selection is matched by position, so the mark follows the index even if the
            // list changes underneath it.
            selected = activity.selectedCategory == position;
        } else {
            BrandCat.Size size = (BrandCat.Size) getItem(position);
            nameView.setText(size.name);
            // Sizes are matched by vid, and a null selectedVids means no size is marked.
            selected = activity.selectedVids != null && activity.selectedVids.contains(size.vid);
        }
        // Both branches set the background and the text color, so a recycled cell never keeps the
        // other state's look.
        if (selected) {
            nameView.setBackgroundResource(R.drawable.checkbox);
            nameView.setTextColor(activity.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            nameView.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
            nameView.setTextColor(activity.getResources().getColor(R.color.text_main_66));
        }
        return convertView;
    }
}
