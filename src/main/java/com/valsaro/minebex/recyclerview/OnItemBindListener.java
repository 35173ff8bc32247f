package com.valsaro.minebex.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told each time an adapter binds a row: list adapters pass the row view, recycler adapters the
 * holder.
 */
public interface OnItemBindListener {

    void onBindBasicItemView(View parent, int position);

    void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);
}
