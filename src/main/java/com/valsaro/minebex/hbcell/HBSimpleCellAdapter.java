/*
 * Same cell-per-row scheme as HBCellAdapter, but built on the Context-based
 * BaseRecyclerViewAdapter. Each row's cell comes from getCell, is wrapped in an HBCellViewHolder,
 * and is bound with its element and position.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HBSimpleCellAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private Map cellParams;

    public HBSimpleCellAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        HBCell cell = getCell(i);
        // Built on the first holder only, with "fragment" plus the initCellParams entries, and
        // shared by all later holders.
        if (cellParams == null) {
            cellParams = new HashMap();
            cellParams.put("fragment", mFragment);
            initCellParams(cellParams);
        }
        return new HBCellViewHolder(mContext, parent, cell, cellParams);
    }

    protected void initCellParams(Map params) {

    }

    protected abstract HBCell getCell(int i);

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int position = i;
        Object data = mData.get(i);
        HBCellViewHolder holder = (HBCellViewHolder) viewHolder;
        holder.bind(data, position);
    }

    @Override
    public int getItemCount2() {
        // A null list counts as empty. Unlike in HBCellAdapter, the count and view type here may
        // be overridden.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

}
