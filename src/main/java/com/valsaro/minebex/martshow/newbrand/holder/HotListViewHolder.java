/*
 * Caches the LinearLayout with id hot_list from the item view, so the code that binds this row can
 * fill it without a new lookup.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.beibeiapp.R;

/**
 * HotListViewHolder , 热点区域支持
 *
 */
public class HotListViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout hotList;

	public HotListViewHolder(View itemView) {
		super(itemView);
		hotList = (LinearLayout) itemView.findViewById(R.id.hot_list);
	}

}
