/*
 * Looks up the logo, brand name, sale count and collection views by id once, when the holder is
 * created. It exposes them as public fields so that binding code can set them directly.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

/**
 * BrandViewHolder , 品牌信息holder
 *
 */
public class BrandViewHolder extends RecyclerView.ViewHolder {

	public TextView collectionTextView;
	public ImageView collectionIcon;
	public View collectionLayout;
	public TextView brandNameView;
	public TextView saleCountView;
	public ImageView logoView;

	/**
	 * Each lookup searches only itemView's subtree. An id that is missing there leaves its field
	 * null.
	 */
	public BrandViewHolder(View itemView) {
		super(itemView);
		logoView = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
		collectionLayout = itemView.findViewById(R.id.ll_collection);
		brandNameView = (TextView) itemView.findViewById(R.id.tv_brand_name);
		saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
		collectionIcon = (ImageView) itemView.findViewById(R.id.iv_collection);
		collectionTextView = (TextView) itemView.findViewById(R.id.tv_collection);
	}


}
