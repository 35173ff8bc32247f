/*
 * Shows a list of filter keywords as buttons in a RecyclerView. Tapping a button removes that
 * keyword from the list, passes it to the OnFilterClickListener and redraws the list.
 */
package com.valsaro.minebex.module.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.List;

public class SearchFilterAdapter extends BaseHeaderFooterAdapter<String> {

    private OnFilterClickListener listener;

    public SearchFilterAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(inflater.inflate(AppResources.LayoutRes.search_layout_btn_filter, null));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((FilterViewHolder) holder).filterView.setText(data.get(position));
        ((FilterViewHolder) holder).filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first equal string, so with duplicate keywords an
                // earlier copy may be removed instead of the tapped one. The listener is called
                // with no null check, so it must be set first.
                String keyword = data.get(position);
                data.remove(keyword);
                listener.onClick(v, keyword);
                // A full refresh rebinds every row, so each click handler captures its new
                // position after the removal.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getDataItemViewType(int index) {
        // Every keyword uses the same single item view type.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView filterView;

        public FilterViewHolder(View view) {
            super(view);
            filterView = (TextView) view.findViewById(AppResources.IdRes.tv_fliter_btn);
        }
    }

    public interface OnFilterClickListener {
        void onClick(View view, String keyword);
    }
}
