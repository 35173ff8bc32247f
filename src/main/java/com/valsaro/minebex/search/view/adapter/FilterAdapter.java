/*
 * Shows filter options in a grid that stays collapsed to six entries until expanded, and applies
 * the selection rules when an option is tapped. The first entry acts as an exclusive option, and
 * selecting it clears all the others. Every other tap leaves exactly one non-first entry selected.
 * Each tap first reports the index, mFilterKey and the title to the listener, then updates the
 * selection flags and rebinds every row. The flags live on the FilterItem objects themselves, so
 * the caller's list is changed in place.
 */
package com.valsaro.minebex.search.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.FilterItem;

import java.util.List;

/**
 * 品牌筛选适配器
 */
public class FilterAdapter<T extends FilterItem> extends RecyclerView.Adapter {

    /**
     * Matters only when there are more than six filters; changed through setExpanded.
     */
    private boolean mIsExpand;

    public List<T> mFilters;
    public OnFilterSelectListener mOnFilterSelectListener;
    /**
     * Handed back unchanged with every selection, so one listener can tell several adapters apart.
     */
    public String mFilterKey;

    public FilterAdapter(List<T> filters) {
        mFilters = filters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_search_filter_grid, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GridViewHolder gridHolder = (GridViewHolder)holder;
        // Titles longer than 15 characters get the smaller size, so a 16-character title renders
        // at 12 and a 15-character one at 13. Both branches set a size because a recycled holder
        // keeps its previous one.
        if (mFilters.get(position).getTitle().length() > 15){
            gridHolder.mBrandView.setTextSize(12.0f);
        }else {
            gridHolder.mBrandView.setTextSize(13.0f);
        }

        gridHolder.mBrandView.setText(mFilters.get(position).getTitle());
        gridHolder.mBrandView.setSelected(mFilters.get(position).getSelected());

        // The index comes from getAdapterPosition at click time, not from the bound position. The
        // check below drops the click when the holder is detached (-1) or the list has shrunk.
        gridHolder.mBrandView.setOnClickListener((v) -> {
            //回调给外面
            int index = gridHolder.getAdapterPosition();

            if (mFilters == null || mFilters.isEmpty() || index < 0 || index >= mFilters.size()) {
                return;
            }

            // Called before the flags change, so the listener still sees the previous selection.
            if (mOnFilterSelectListener != null){
                mOnFilterSelectListener.onFilterSelected(index, mFilterKey, mFilters.get(index).getTitle());
            }

            //选择设置
            if (index == 0) {
                if (mFilters.get(index).getSelected()) {
                    return;
                }
                mFilters.get(index).setSelected(true);
                for (int i = 1; i < mFilters.size(); i++) {
                    mFilters.get(i).setSelected(false);
                }
            } else if (index > 0 && index < mFilters.size()) {

                if (mFilters.get(index).getSelected()) {
                    return;
                }

                // If the first entry was selected, the other entries are already clear, so only it
                // is reset. Otherwise all the others are cleared. For example, with entry 2
                // selected, tapping 3 clears entries 1 to 3 and then sets 3.
                if (mFilters.get(0).getSelected()){
                    mFilters.get(0).setSelected(false);
                }else {
                    for(int i = 1; i < mFilters.size(); i++){
                        mFilters.get(i).setSelected(false);
                    }
                }

                mFilters.get(index).setSelected(true);
            }

            // A full rebind is used because up to every row's flag may have changed.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        if (mFilters == null){
            return 0;
        }

        // For example, 10 filters show 6 rows while collapsed and 10 when expanded, while 4
        // filters always show 4.
        if (mFilters.size() <= 6) {
            return mFilters.size();
        } else if (mIsExpand) {
            return mFilters.size();
        } else {
            return 6;
        }
    }

    public final void setExpanded(boolean isExpand) {
        mIsExpand = isExpand;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped index, this adapter's key and the tapped title.
     */
    public interface OnFilterSelectListener{
        void onFilterSelected(int position, String key, String title);
    }

    final static class GridViewHolder extends RecyclerView.ViewHolder {

        TextView mBrandView;

        public GridViewHolder(View itemView) {
            super(itemView);
            mBrandView = itemView.findViewById(R.id.tv_brand_filter_grid_item);
        }
    }
}
