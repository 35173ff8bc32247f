/*
 * Holds a list row that binds no data; the constructor only passes the inflated view up to
 * RecyclerView.ViewHolder.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BuyTripleEmptyViewHolder extends RecyclerView.ViewHolder {
    public BuyTripleEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
