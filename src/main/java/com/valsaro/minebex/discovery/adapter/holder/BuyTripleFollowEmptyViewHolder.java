/*
 * Holds references to the icon and description views of a placeholder row, plus the context, as
 * public fields for the adapter to fill.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;

public class BuyTripleFollowEmptyViewHolder extends RecyclerView.ViewHolder {
    public ImageView emptyIcon;
    public TextView descText;
    public Context context;

    /**
     * The constructor only looks up the two views and stores the context; it sets no text or
     * image.
     */
    public BuyTripleFollowEmptyViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        emptyIcon = (ImageView) itemView.findViewById(R.id.iv_empty);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
    }
}
