/*
 * RecyclerView adapter for a Fragment-backed page list, in which each row is an HBCell wrapped in
 * an HBCellViewHolder. Every row gets its own cell from getCell and shares one extras map with the
 * other rows. Each row is bound with its list element and position.
 */
package com.valsaro.minebex.hbcell;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HBCellAdapter<T> extends PageRecyclerViewAdapter<T> {

    private Map cellParams;

    public HBCellAdapter(Fragment iFragment, List<T> data) {
        super(iFragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int i) {
        HBCell cell = getCell(i);
        // The extras map is made once, on the first holder, holding "fragment" plus whatever
        // initCellParams adds. All later holders share this same instance.
        if (cellParams == null) {
            cellParams = new HashMap();
            cellParams.put("fragment", mFragment);
            initCellParams(cellParams);
        }
        return new HBCellViewHolder(mContext, parent, cell, cellParams);
    }

    protected abstract HBCell getCell(int i);

    protected void initCellParams(Map params) {

    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int position = i;
        Object data = mData.get(i);
        HBCellViewHolder holder = (HBCellViewHolder) viewHolder;
        holder.bind(data, position);
    }

    @Override
    public final int getItemCount2() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

}
