/*
 * Supplies a fixed spacer row for the store list. create inflates the gap layout and the holder
 * binds no views, so StoreAdapter never fills it. Gap12DP is the marker model mapped to view type
 * 5, and StoreAdapter's check cascade sets its isCheck.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Gap12dpHolder  extends RecyclerView.ViewHolder {

    private Gap12dpHolder(View itemView) {
        super(itemView);
    }

    public static Gap12dpHolder create(Context context, ViewGroup parent) {
        return new Gap12dpHolder(LayoutInflater.from(context).inflate(R.layout.collect_item_gap12dp, parent, false));
    }

    public static class Gap12DP extends MineBexBaseModel {

        /**
         * 是否是选中状态
         */
        public boolean isCheck;
    }
}
