/*
 * Holds the views of the recommended-users row. It also holds two values an outside caller sets:
 * the list adapter and the rotation offset that ReplaceClickListener advances through the full
 * recommendation list.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryBuyTripleRecommendFollowAdapter;

public class BuyTripleFollowRecommendViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recommendRecycler;
    public TextView replaceButton;
    public Context context;
    /**
     * Not set in the constructor; it must be assigned before a ReplaceClickListener on this holder
     * is clicked.
     */
    public DiscoveryBuyTripleRecommendFollowAdapter recommendAdapter;
    public RelativeLayout headerContainer;
    /**
     * Index in the full recommendation list where the next group of three starts.
     * ReplaceClickListener keeps it below the list size.
     */
    public int rotateOffset = 0;
    public View dividerLine;

    public BuyTripleFollowRecommendViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        replaceButton = (TextView) itemView.findViewById(R.id.tv_replace_another);
        recommendRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_recommend);
        headerContainer = (RelativeLayout) itemView.findViewById(R.id.rl_header_container);
        dividerLine = itemView.findViewById(R.id.v_dividers_line);
    }
}
