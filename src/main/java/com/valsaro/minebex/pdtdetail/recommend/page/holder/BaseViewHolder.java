/*
 * Base for the row holders that bind themselves: the adapter calls bind with the item at the
 * holder's position.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public abstract void bind(RecommendPageItemModel model);

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
