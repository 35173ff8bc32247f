package com.valsaro.minebex.vip.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder base whose final bindItem turns a null model into false without calling the
 * subclass, and otherwise returns whatever bindItemData reports.
 */
public abstract class BaseVipProductRecyclerHolder<T> extends RecyclerView.ViewHolder {

    public BaseVipProductRecyclerHolder(View itemView) {
        super(itemView);
    }

    public final boolean bindItem(T model) {
        if (model == null) {
            return false;
        }
        return bindItemData(model);
    }

    protected abstract boolean bindItemData(T model);

}
