/*
 * Wraps a group-buy item view as a RecyclerView row and keeps a typed reference to it, so callers
 * can reach its public fields without casting itemView.
 */
package com.valsaro.minebex.pdtdetail.holder;

import androidx.recyclerview.widget.RecyclerView;

public class RecommendPinTuanViewHolder extends RecyclerView.ViewHolder {
    public RecommendPinTuanItemView pinTuanItem;

    public RecommendPinTuanViewHolder(RecommendPinTuanItemView inflate) {
        super(inflate);
        pinTuanItem = inflate;
    }
}
