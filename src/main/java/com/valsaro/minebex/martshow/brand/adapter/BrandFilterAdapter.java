/*
 * Shows brand filter entries as one text row each in a RecyclerView built on the header/footer
 * base adapter. createItemViewHolder inflates the row and caches its TextView. bindItemViewHolder
 * writes the item's title into that TextView and routes taps on the text to the inherited
 * onItemClickListener, passing the data position. Every data row uses view type 0, and the data
 * count is the list size.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.List;

public class BrandFilterAdapter extends BaseHeaderFooterAdapter<BrandItem> {

    public BrandFilterAdapter(Context context, List<BrandItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.martshow_item_recycle_filter, parent, false);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BrandItem item = data.get(position);
        final FilterViewHolder filterHolder = (FilterViewHolder) holder;
        filterHolder.descText.setText(item.getTitle());

        // A new listener replaces the old one on each bind, so a recycled holder reports the
        // position it was last bound to.
        filterHolder.descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(filterHolder.descText, position);
                }
            }
        });
    }


    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView descText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_filter_desc);
        }
    }

}
