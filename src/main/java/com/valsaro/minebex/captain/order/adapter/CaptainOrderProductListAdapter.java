/*
 * Binds CaptainOrderProductData items to CaptainOrderProductViewHolder rows, starting from an
 * empty list held by the paging base adapter.
 */
package com.valsaro.minebex.captain.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.order.holder.CaptainOrderProductViewHolder;
import com.valsaro.minebex.captain.order.model.CaptainOrderProductData;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;

public class CaptainOrderProductListAdapter extends PageRecyclerViewAdapter<CaptainOrderProductData> {

    public CaptainOrderProductListAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Builds the holder with the parent's context, not the one given to the constructor.
        return new CaptainOrderProductViewHolder(parent.getContext() , parent);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is left unbound here.
        if (holder instanceof CaptainOrderProductViewHolder) {
            ((CaptainOrderProductViewHolder) holder).accepts(getItem(position));
        }
    }
}
