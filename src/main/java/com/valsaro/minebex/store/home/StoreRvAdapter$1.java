/*
 * Wraps an inflated view in a plain RecyclerView holder that keeps a reference to its
 * StoreRvAdapter.
 */
package com.valsaro.minebex.store.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class StoreRvAdapter$1 extends RecyclerView.ViewHolder {
    private StoreRvAdapter adapter;

    StoreRvAdapter$1(StoreRvAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
