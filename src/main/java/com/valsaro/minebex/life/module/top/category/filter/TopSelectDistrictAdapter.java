/*
 * Lists the districts of one area. The row whose id equals selectedId gets a tick drawable and the
 * highlight colour, and each tap is reported to the FilterMenuListener supplied at construction.
 * TopSelectAreaAdapter fills it through setItems and setSelection before notifying, so every
 * report carries the parent area id. As in the area list, the last item is a blank placeholder
 * with no click listener.
 */
package com.valsaro.minebex.life.module.top.category.filter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.top.category.DistrictCategory;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.minebex.log.Logger;

import java.util.ArrayList;

public class TopSelectDistrictAdapter extends RecyclerView.Adapter {
    private ArrayList<DistrictCategory> items;
    /**
     * Stays 0 until setSelection runs; the area adapter passes -1 when no district should be
     * ticked.
     */
    private int selectedId;
    /**
     * The area name, used as the reported label for a district whose id is 0.
     */
    private String defaultName;
    private FilterCallbacks.FilterMenuListener listener;
    private int selectedParentId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TopSelectDistrictAdapter(FilterCallbacks.FilterMenuListener listener) {
        this.listener = listener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tick, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Stores the values without notifying; rows pick them up on their next bind.
     */
    public void setSelection(int parentId, int id, String defaultName) {
        this.selectedParentId = parentId;
        this.selectedId = id;
        this.defaultName = defaultName;
    }

    public void bindItem(ViewHolder holder, final int position) {
        // the last item is an empty placeholder
        if (position == items.size() - 1) {
            // Clears any tick, text or listener a recycled holder kept from a real district.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setText("");
            holder.itemView.setOnClickListener(null);
        } else {
            final DistrictCategory district = items.get(position);
            if (selectedId == district.getId()) {
                LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
                holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
            } else {
                // A row that isn't selected needs its tick drawable removed explicitly, because
                // the holder may be reused from a ticked row.
                holder.tvSelect.setCompoundDrawables(null, null, null, null);
                holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
            }
            holder.tvSelect.setText(district.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Logger.log("View onClick eventinject:" + v);
                    // A district with id 0 reports the area name from setSelection instead of its
                    // own name; any other id reports the district's own name.
                    String districtName = district.getId() == 0 ? defaultName : district.getName();
                    listener.onBusinessItemSelected(v, selectedParentId, district.getId(), districtName);
                }
            });
        }
    }

    /**
     * Expects the trailing placeholder already appended, since bindItem treats the last element as
     * blank.
     */
    public void setItems(ArrayList<DistrictCategory> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row binds before setItems.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_select)
        TextView tvSelect;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }
}
