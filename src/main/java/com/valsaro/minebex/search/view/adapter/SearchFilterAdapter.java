/*
 * Shows a single-choice list of filter entries for a popup and colours the selected title.
 * setItems copies entries into the adapter's own list. Each tap clears every flag, sets the tapped
 * one, rebinds all rows and then reports the index. Both colours are read once from application
 * resources when the adapter is constructed.
 */
package com.valsaro.minebex.search.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗适配器
 */
public class SearchFilterAdapter extends RecyclerView.Adapter {

    private int selectedColor, normalColor;
    /**
     * The adapter owns this list, but the FilterItem objects are shared with the caller, so flag
     * changes made here are visible outside.
     */
    List<FilterItem> items;

    public OnFilterItemClickListener listener;

    public SearchFilterAdapter() {
        items = new ArrayList<>();
        selectedColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.search_main_color);
        normalColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.search_main_black);
    }

    public final void setItems(List<? extends FilterItem> data) {
        // A null or empty argument leaves the current items and display unchanged.
        if (data != null && !data.isEmpty()) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_filter_popup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;

        viewHolder.textView.setText(items.get(position).getTitle());

        if (items.get(position).getSelected()) {
            viewHolder.textView.setTextColor(selectedColor);
        } else {
            viewHolder.textView.setTextColor(normalColor);
        }

        viewHolder.textView.setOnClickListener((v) -> {
            // The position is -1 once the holder is no longer bound, and such clicks are ignored.
            int index = viewHolder.getAdapterPosition();

            if (index == -1){
                return;
            }

            // Clearing every flag first leaves exactly one item selected after any tap, whatever
            // the previous state.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);//先全部置成false
            }
            items.get(index).setSelected(true);
            notifyDataSetChanged();

            // Runs after the flags and rebind, so a listener reading the items sees the new
            // selection.
            if (listener != null) {
                listener.onItemSelected(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must itself be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }

    public interface OnFilterItemClickListener {
        void onItemSelected(int position);
    }
}
