/*
 * Shows a flat list of sort options. The option whose id equals selectedId gets a tick drawable
 * and the highlight colour, and each tap passes that option's id and name to the
 * FilterMenuListener given at construction. Unlike the area and district adapters there is no
 * placeholder row; every position is a real option. setItems and setSelectedId only store their
 * values, so the caller must notify.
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

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.top.category.SortCategory;
import com.valsaro.minebex.life.tracking.LifeViewUtils;

import java.util.ArrayList;

public class TopSelectSortAdapter extends RecyclerView.Adapter {
    private ArrayList<SortCategory> items;
    /**
     * Stays 0 until setSelectedId runs, so an option with id 0 shows as ticked by default.
     */
    private int selectedId;
    private FilterCallbacks.FilterMenuListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TopSelectSortAdapter(FilterCallbacks.FilterMenuListener listener) {
        this.listener = listener;
    }


    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tick, parent, false);
        return new ViewHolder(itemView);
    }

    public void setItems(ArrayList<SortCategory> items) {
        this.items = items;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void bindItem(ViewHolder holder, int position) {

        // Every position maps directly to an option; getItemCount returns 0 while items is null,
        // so this get is not reached before setItems.
        final SortCategory sort = items.get(position);
        // Makes the row visible on every bind, whatever state the recycled view was in.
        holder.tvSelect.setVisibility(View.VISIBLE);
        if (selectedId == sort.getId()) {
            LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
        } else {
            // The tick is removed explicitly because a recycled holder may come from the ticked
            // row.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(sort.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Reports the raw id and name, with no parent id or fallback label as in the
                // district list.
                listener.onSortItemSelected(v, sort.getId(), sort.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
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
