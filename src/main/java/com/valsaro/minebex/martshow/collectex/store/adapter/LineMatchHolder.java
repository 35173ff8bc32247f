/*
 * Provides a full-width line row for the store list, with its Line marker model mapped by
 * StoreAdapter to view type 3. create inflates the layout and the constructor binds its
 * FrameLayout root. StoreAdapter's check cascade sets Line.isCheck. This Line is a different class
 * from LineMarginLeft12dpHolder.Line, so instanceof keeps the two kinds apart.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LineMatchHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fl_root)
    FrameLayout mFrameLayout;

    private LineMatchHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static LineMatchHolder create(Context context, ViewGroup parent) {
        return new LineMatchHolder(LayoutInflater.from(context).inflate(R.layout.collect_item_match_line, parent, false));
    }

    public static class Line extends MineBexBaseModel {
        /**
         * 是否是选中状态
         */
        public boolean isCheck;

    }
}
