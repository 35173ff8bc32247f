package com.valsaro.minebex.discovery.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.adapter.cell.DiscoveryNewlyProductCell;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.hbcell.HBCellViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现页的商品列表（热销单品、人气单品）：每行是一个 DiscoveryProduct 商品卡片。
 */
public class DiscoveryHotSaleAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Shared by every row's cell, the same way HBCellAdapter shares its cell params.
     */
    private final Map<String, Object> cellParams = new HashMap<>();

    public DiscoveryHotSaleAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder needs its own cell, because a cell keeps a single view.
        return new HBCellViewHolder(mContext, parent, new DiscoveryNewlyProductCell(), cellParams);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HBCellViewHolder) holder).bind(mData.get(position), position);
    }
}
