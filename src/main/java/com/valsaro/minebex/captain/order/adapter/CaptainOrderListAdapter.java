/*
 * Shows CaptainOrderData items as rows built by CaptainOrderViewHolder, on top of the paging base
 * adapter; replaceData swaps the whole list at once.
 */
package com.valsaro.minebex.captain.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.order.holder.CaptainOrderViewHolder;
import com.valsaro.minebex.captain.order.model.CaptainOrderData;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CaptainOrderListAdapter extends PageRecyclerViewAdapter<CaptainOrderData> {

    /**
     * One pool per adapter, handed to every holder it creates, so all rows share the same
     * instance.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public CaptainOrderListAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /**
     * Drops extraData, clears the base data, then appends the new items and redraws every row
     * rather than diffing.
     */
    public final void replaceData(List<CaptainOrderData> list) {
        if (extraData != null) {
            extraData = null;
        }
        super.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CaptainOrderViewHolder(mContext, parent, viewPool);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is left unbound here.
        if (holder instanceof CaptainOrderViewHolder) {
            ((CaptainOrderViewHolder) holder).accepts(getItem(position));
        }
    }
}
