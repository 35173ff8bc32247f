/*
 * Holds the entry area and label of a jump-to-shop row, plus the activity that ShopViewHolder$1
 * uses for tracking and routing.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;

public class ShopViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout jumpEntry;
    public TextView jumpText;
    /**
     * Package-private, so ShopViewHolder$1 in the same package can read it.
     */
    Activity activity;

    public ShopViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        jumpEntry = (RelativeLayout) itemView.findViewById(R.id.brand_jumptoshop_entry);
        jumpText = (TextView) itemView.findViewById(R.id.tv_jumpshop);
    }
}
