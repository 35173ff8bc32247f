/*
 * Provides a divider row for the store list, paired with the Line marker model that StoreAdapter
 * maps to view type 4. create inflates the line layout, and the constructor binds its root and gap
 * views, which StoreAdapter does not change when binding. Line.isCheck is set when the check state
 * of the store above cascades.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LineMarginLeft12dpHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.view_gap)
    View mViewGap;

    private LineMarginLeft12dpHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static LineMarginLeft12dpHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false so RecyclerView can attach the row itself.
        return new LineMarginLeft12dpHolder(LayoutInflater.from(context).inflate(R.layout.collect_item_line, parent, false));
    }

    public static class Line extends MineBexBaseModel {
        /**
         * 是否是选中状态
         */
        public boolean isCheck;
    }
}
