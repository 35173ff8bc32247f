/*
 * Lists a brand's products and always adds one extra "see all" cell as the last position. Every
 * earlier position is a product (type -10) that shows its price, original price, title, image and
 * promotion icons. Tapping a product opens its detail page. Tapping the "see all" cell opens the
 * brand model's jump target. Both taps first log the same analytics event, with the position and,
 * when present, the recommendation id.
 */
package com.valsaro.minebex.oversea.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.model.OverseaItem;
import com.valsaro.minebex.oversea.model.OverseaItemBrandModel;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverseaBrandItemAdapter extends HeaderFooterAdapter<OverseaItem> {

	private int margin;
	private int itemSize;
	private int smallMargin;
	private int largeMargin;
	/**
	 * Copied once from the brand model in the constructor. setBrandModel does not refresh it, so
	 * product clicks keep the first model's id, while the "see all" click reads the current
	 * model's id.
	 */
	private String recomId;
	private OverseaItemBrandModel brandModel;
	private boolean itemBound;
	private Fragment fragment;

	public OverseaBrandItemAdapter(Context context, OverseaItemBrandModel brandModel, Fragment fragment) {
		super(context, brandModel.mOverseaBrandItems);
		margin = DisplayUtils.dip2px(AppHelper.getApplication(), 12.0F);
		itemSize = DisplayUtils.dip2px(90.0F);
		smallMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 13.0F);
		largeMargin = DisplayUtils.dip2px(AppHelper.getApplication(), 18.0F);
		this.brandModel = brandModel;
		this.recomId = brandModel.mRecomId;
		this.fragment = fragment;
	}

	/**
	 * Swaps the backing list and redraws everything. Passing null leaves the adapter with zero
	 * cells, not even the "see all" cell.
	 */
	public void setData(List<OverseaItem> datas) {
		this.mData = datas;
		notifyDataSetChanged();
	}

	public void setBrandModel(OverseaItemBrandModel brandModel) {
		this.brandModel = brandModel;
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// -10 is the type getBasicItemType returns for product rows. Any other type gets the "see
		// all" layout.
		if (viewType == -10) {
			holder = new ItemViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(
							R.layout.oversea_layout_selected_items, null));
		} else {
			holder = new SeeAllViewHolder(LayoutInflater.from(
					parent.getContext()).inflate(R.layout.oversea_layout_see_all,
					null));
		}
		return holder;
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if (getBasicItemType(position) == -10) {
			// Safe because only positions below the list size are typed -10, so this index always
			// falls inside mData.
			final OverseaItem item = getItem(position);
			ItemViewHolder ivHolder = (ItemViewHolder) holder;
			itemBound = true;

			ivHolder.price.setVisibility(View.VISIBLE);
			ivHolder.originPrice.setVisibility(View.VISIBLE);
			ivHolder.price.setPrice(item.mPrice);
			ivHolder.originPrice.setOrigiPrice(item.mOriPrice);
			ivHolder.title.setText(item.mTitle);
			ivHolder.title.setGravity(Gravity.NO_GRAVITY);

			ivHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context is cast to Activity here, so this adapter must be built with an
					// Activity context or the click will throw.
					OverseaNavigator.openItemDetail((Activity)mContext, item.mIId);
					Map<String, Object> map = new HashMap<>();
					map.put("iid", item.mIId);
					// The bind-time position is captured in the listener. It stays correct only
					// while the adapter rebinds after data changes, which setData does through
					// notifyDataSetChanged.
					map.put("position", position);
					if (!TextUtils.isEmpty(recomId)) {
						map.put("recom_id",OverseaBrandItemAdapter.this.recomId);
					}
					PageAnalyseManager.getInstance().onClick(fragment,"专场list商品点击",map);
				}
			});
			ivHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.with(mContext).load(item.mImg)
					.placeholderMiddle().middle()
					.into(ivHolder.image);

			LabelViews.showIconPromotions(mContext, item.mIconPromotions, ivHolder.promotions);
		} else {
			SeeAllViewHolder sHolder = (SeeAllViewHolder) holder;
			if (!itemBound) {
				sHolder.layoutParams.setMargins(margin, margin, margin, 0);
			} else {
				sHolder.layoutParams.setMargins(margin, margin, margin, 0);
			}

			sHolder.container.setLayoutParams(sHolder.layoutParams);

			sHolder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<>();
					// The "see all" event logs the brand's mid as event_id, where product clicks
					// log the item's iid.
					map.put("event_id", brandModel.mMid);
					map.put("position", position);
					if (!TextUtils.isEmpty(brandModel.mRecomId)) {
						map.put("recom_id",brandModel.mRecomId);
					}
					PageAnalyseManager.getInstance().onClick(fragment, "专场list商品点击", map);
					// The jump target is read from the current brandModel when the click happens,
					// not when the cell is bound.
					HBRouter.open(mContext, brandModel.mJumpTarget);
				}
			});
		}
	}


	@Override
	public int getBasicItemType(int position) {
		// The last position is always the "see all" cell. For example, 3 products give a count of
		// 4, so positions 0 to 2 are products and position 3 is "see all". With an empty list,
		// position 0 is "see all".
		if (position == getBasicItemCount() - 1) {
			return 1;
		}
		return -10;
	}


	@Override
	public int getBasicItemCount() {
		// The +1 adds the "see all" cell even when the list is empty.
		return mData == null? 0 : mData.size() + 1;
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		CustomImageView image;
		TextView title;
		PriceTextView price;
		PriceTextView originPrice;
		LinearLayout promotions;
		RelativeLayout.LayoutParams layoutParams;

		public ItemViewHolder(View view) {
			super(view);
			image = (CustomImageView) view.findViewById(R.id.item_img);
			title = (TextView) view.findViewById(R.id.tv_item_title);
			price = (PriceTextView) view.findViewById(R.id.tv_price);
			originPrice = (PriceTextView) view
					.findViewById(R.id.tv_origin_price);
			promotions = (LinearLayout) view
					.findViewById(R.id.ll_icon_promotions);
			// Forces the product image into a fixed 90dp square, placed 12dp from the top and
			// left, whatever the image's aspect ratio.
			layoutParams = new RelativeLayout.LayoutParams(itemSize,
					itemSize);
			layoutParams.setMargins(margin, margin, 0, 0);
			image.setLayoutParams(layoutParams);
		}
	}

	class SeeAllViewHolder extends RecyclerView.ViewHolder {
		LinearLayout.LayoutParams layoutParams;
		LinearLayout container;

		public SeeAllViewHolder(View view) {
			super(view);
			container = (LinearLayout) view.findViewById(R.id.ll_see_all);
			// The "see all" cell is 90dp wide and fills the parent's height. Its margins are
			// applied at bind time, not here.
			layoutParams = new LinearLayout.LayoutParams(
					DisplayUtils.dip2px(mContext, 90.0F),
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
