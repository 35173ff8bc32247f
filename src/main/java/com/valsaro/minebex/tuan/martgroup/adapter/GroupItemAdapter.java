package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.martgroup.model.GroupBrand;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupCustom;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.MartGroupPromotionView;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 超值量贩列表的多种类型适配器：商品、品牌、定制入口和分组标题
 */
public class GroupItemAdapter extends PageRecyclerViewAdapter<Object> {

	/**
	 * The list starts empty. mData mixes product models, brands, custom entries and String titles,
	 * which getBasicItemType tells apart.
	 */
	public GroupItemAdapter(Activity context) {
		super(context, new ArrayList<Object>());
	}

	/**
	 * Type codes are 0 for a normal product, 3 for any other product, 1 for a brand, 4 for the
	 * custom entry, 2 for a String title and -1 for anything else. Each code must match a case in
	 * onCreateBasicItemViewHolder and onBindBasicItemView, which cast the holder by it.
	 */
	@Override
	public int getBasicItemType(int position) {
		Object obj = getItem(position);
		if (obj instanceof MartGroupItemModel) {
			// Types 0 and 3 share one layout. Beyond the bind switch, the code only chooses the
			// click analytics event.
			return ((MartGroupItemModel) obj).isTypeNormal() ? 0 : 3;
		} else if (obj instanceof GroupBrand) {
			return 1;//专场推荐
		} else if (obj instanceof MartGroupCustom) {
			//定制购
			return 4;
		} else if (obj instanceof String) {
			//标题
			return 2;
		}
		return -1;
	}

	@Override
	public int getBasicItemCount() {
		return mData.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			case 0:
			case 3:
				View productView = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_product, parent, false);
				viewHolder = new ProductViewHolder(productView);
				break;
			case 1:
				View brandView = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_brand, parent, false);
				viewHolder = new BrandViewHolder(brandView);
				break;
			//标题
			case 2:
				View titleView = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_title, parent, false);
				viewHolder = new TitleViewHolder(titleView);
				break;
			case 4:
				View customView = LayoutInflater.from(mContext).inflate(R.layout.martgroup_item_custom_more, parent, false);
				viewHolder = new CustomViewHolder(customView);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
		// The type is recomputed from the data, so the cast below holds only while the entry at
		// this position has the same type as when its holder was created.
		int itemType = getBasicItemType(position);
		switch (itemType) {
			case 0:
			case 3:
				bindProductHolder((ProductViewHolder) viewHolder, position, itemType);
				break;
			case 1:
				bindBrandHolder((BrandViewHolder) viewHolder, position);
				break;
			case 2:
				bindTitleHolder((TitleViewHolder) viewHolder, position);
				break;
			case 4:
				bindCustomHolder((CustomViewHolder) viewHolder);
				break;
		}
	}

	private void bindTitleHolder(TitleViewHolder viewHolder, int position) {
		String title = (String) mData.get(position);
		viewHolder.titleView.setText(title);
	}

	private void bindCustomHolder(CustomViewHolder viewHolder) {
		// The custom entry binds no data; its whole view opens a fixed route.
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// jump to url
				HBRouter.open(mContext, "minebex://bb/tuan/martgroup_custom");
			}
		});
	}

	/**
	 * 商品
	 */
	private void bindProductHolder(ProductViewHolder productHolder, final int position, final int itemType) {
		final MartGroupItemModel item = (MartGroupItemModel) mData.get(position);
		LabelViews.showLabelText(item.mTagDesc, item.mTitle, productHolder.titleView);
		ImageLoader.with(mContext).load(item.mImg).middle().placeholderMiddle().optimizeNetwork().into(productHolder.productImage);
		LabelViews.showIconPromotions(mContext, item.mIconPromotions, productHolder.labelContainer);
		productHolder.saleOutView.setSellout(item.mSurplusStock, item.mGmtBegin);
		productHolder.promotionContainer.bindItem(item);

		if (TextUtils.isEmpty(item.mPromotionDesc)) {
			// INVISIBLE keeps the promotion row's space in the layout. The icon is loaded only
			// when there is a description.
			productHolder.promotionLayout.setVisibility(View.INVISIBLE);
		} else {
			productHolder.promotionLayout.setVisibility(View.VISIBLE);
			productHolder.promotionDescView.setText(item.mPromotionDesc);
			ImageLoader.with(mContext).load(item.mPromotionIcon).optimizeNetwork().into(productHolder.saveIcon);
		}
		if (TimeUtils.isInFuture(item.mGmtBegin)) {//未开抢
			productHolder.saleCountView.setText(TuanUtils.formatCount(item.mFollowedNum, "人想买"));
			productHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.martgroup_main_green));

			productHolder.buyButton.setVisibility(View.VISIBLE);
			// Reminder state is read from TuanUtils at bind time and again on click. The click
			// therefore acts on the current state even if the row was not rebound after a toggle.
			if (TuanUtils.isNoticeEnabledFor(item.mIid)) {
				// 已提醒，点击取消提醒
				productHolder.buyButton.setText("取消提醒");
				productHolder.buyButton.setTextColor(Color.parseColor("#32BC6F"));
				productHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_white);
			} else {
				// 未提醒，点击开启提醒
				String text = TimeUtils.formatSmartDateTime(item.mGmtBegin);
				// The button text is the notice time from TimeUtils followed by 提醒.
				text += "提醒";
				productHolder.buyButton.setTextColor(Color.parseColor("#ffffff"));
				productHolder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green);
				productHolder.buyButton.setText(text);
			}

			productHolder.buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-out users go to login, and no callback or analytics runs.
					if (!UserManager.isLoggedIn()) {
						TuanNavigator.redirectToLoginIfNeeded((Activity) mContext);
					} else {
						// If a reminder is enabled, cancelRemindListener cancels it; otherwise
						// setRemindListener sets one. Each tracking event fires only when its listener
						// is set.
						if (TuanUtils.isNoticeEnabledFor(item.mIid)) {// 已提醒则取消提醒
							if (cancelRemindListener != null) {
								cancelRemindListener.onCancelRemind(item);
								TuanEventTracker.trackNextCancelRemindClick();
							}
						} else {
							if (setRemindListener != null) {
								setRemindListener.onSetRemind(item);
								TuanEventTracker.trackNextSetRemindClick();
							}
						}
						// Logged-in clicks are reported even when no listener is set.
						Map<String, String> params = new HashMap<>();
						params.put("item_id", item.mIid);
						analyse(position, "超值量贩_下期预告_提醒_点击", params);
					}
				}
			});
		} else {// 已开抢
			if (item.mSaleNum > 0) {
				productHolder.saleCountView.setText(TuanUtils.buildGrabbedLabel(item.mSaleNum));
			} else {
				productHolder.saleCountView.setText("热卖中");
			}
			productHolder.priceView.setTextColor(mContext.getResources().getColor(R.color.favor_red));
			// Started rows hide the button with GONE, so a listener left by a not-started item on
			// a recycled holder cannot be clicked.
			productHolder.buyButton.setVisibility(View.GONE);
		}
		productHolder.priceView.setPrice(item.mPrice);
		productHolder.oriPriceView.setOrigiPrice(item.mPriceOri);
		productHolder.rowContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuanRouter.openProductSoldNum((Activity) mContext, item.mIid, item.mSaleNum);
				MobclickAgent.onEvent(mContext, "kProductDetailViews", "量贩团");
				Map<String, String> params = new HashMap<>();
				params.put("item_id", item.mIid);
				// Missing track data is sent as an empty string, never null.
				params.put("item_track_data", TextUtils.isEmpty(item.item_track_data) ? "" : item.item_track_data);
				// Type 0 and type 3 products report different click events for the same
				// navigation.
				if (itemType == 0) {//量贩页主页推荐商品
					analyse(position, "超值量贩_超值推荐_商品_点击", params);
				} else {//定制商品
					analyse(position, "量贩主页_定制商品_点击", params);
				}
			}
		});
	}


	private void bindBrandHolder(BrandViewHolder brandHolder, final int position) {
		final GroupBrand brand = (GroupBrand) mData.get(position);
		brandHolder.brandTitle.setText(brand.mBrandName);

		// The mMj text wins; mSubTitle is shown only when mMj is empty.
		if (TextUtils.isEmpty(brand.mMj)) {
			brandHolder.brandMj.setText(brand.mSubTitle);
		} else {
			brandHolder.brandMj.setText(brand.mMj);
		}
		ImageLoader.with(mContext).load(brand.mBrandLogo).into(brandHolder.brandLogo);

		// All three slots are reset first because a recycled holder may still hide slots from a
		// brand that had fewer items.
		brandHolder.product0Layout.setVisibility(View.VISIBLE);
		brandHolder.product1Layout.setVisibility(View.VISIBLE);
		brandHolder.product2Layout.setVisibility(View.VISIBLE);

		if (brand.mItems != null && !brand.mItems.isEmpty()) {
			int count = brand.mItems.size();
			// At most three items are shown. For example, 5 items fill slots 0 to 2, 2 items hide
			// slot 2, and 1 item hides slots 1 and 2.
			count = count > 3 ? 3 : count;
			if (count == 1) {
				brandHolder.product1Layout.setVisibility(View.GONE);
				brandHolder.product2Layout.setVisibility(View.GONE);
				MartGroupItemModel model = brand.mItems.get(0);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage0);
				brandHolder.productPrice0.setPrice(model.mPrice);
				brandHolder.oriPrice0.setOrigiPrice(model.mOriginPrice);
			} else if (count == 2) {
				brandHolder.product2Layout.setVisibility(View.GONE);
				MartGroupItemModel model = brand.mItems.get(0);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage0);
				brandHolder.productPrice0.setPrice(model.mPrice);
				brandHolder.oriPrice0.setOrigiPrice(model.mOriginPrice);

				model = brand.mItems.get(1);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage1);
				brandHolder.productPrice1.setPrice(model.mPrice);
				brandHolder.oriPrice1.setOrigiPrice(model.mOriginPrice);
			} else {
				MartGroupItemModel model = brand.mItems.get(0);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage0);
				brandHolder.productPrice0.setPrice(model.mPrice);
				brandHolder.oriPrice0.setOrigiPrice(model.mOriginPrice);

				model = brand.mItems.get(1);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage1);
				brandHolder.productPrice1.setPrice(model.mPrice);
				brandHolder.oriPrice1.setOrigiPrice(model.mOriginPrice);

				model = brand.mItems.get(2);
				ImageLoader.with(mContext).middle().placeholderMiddle().load(model.mImg).into(brandHolder.productImage2);
				brandHolder.productPrice2.setPrice(model.mPrice);
				brandHolder.oriPrice2.setOrigiPrice(model.mOriginPrice);
			}
		} else {
			// A null or empty item list hides every slot and leaves only the brand header.
			brandHolder.product0Layout.setVisibility(View.GONE);
			brandHolder.product1Layout.setVisibility(View.GONE);
			brandHolder.product2Layout.setVisibility(View.GONE);
		}

		// The whole brand block opens the brand URL in a web view titled with the brand name, with
		// sharing shown. Tracking receives the position as text.
		brandHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentHelper.getWebViewIntent(mContext);
				intent.putExtra("url", brand.mUrl);
				intent.putExtra("display_share", true);
				intent.putExtra("title", brand.mBrandName);
				IntentHelper.startWebViewActivity((Activity) mContext, intent);
				analyse(position, "超值量贩_超值推荐_专场_点击");
				TuanEventTracker.trackEventClick(position + "");
			}
		});
	}

	private static class BrandViewHolder extends  RecyclerView.ViewHolder {

		View mainLayout;

		ImageView productImage0;
		ImageView productImage1;
		ImageView productImage2;

		ImageView brandLogo;

		TextView brandTitle;
		TextView brandMj;

		PriceTextView productPrice0;
		PriceTextView productPrice1;
		PriceTextView productPrice2;
		PriceTextView oriPrice0;
		PriceTextView oriPrice1;
		PriceTextView oriPrice2;

		View product0Layout;
		View product1Layout;
		View product2Layout;

		public BrandViewHolder(View itemView) {
			super(itemView);
			mainLayout = itemView.findViewById(R.id.ll_main);
			brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_recommend);
			brandTitle = (TextView) itemView.findViewById(R.id.tv_recommend_title);
			brandMj = (TextView) itemView.findViewById(R.id.tv_recommend_mj);
			product0Layout = itemView.findViewById(R.id.martgroup_item_brand0);
			product1Layout = itemView.findViewById(R.id.martgroup_item_brand1);
			product2Layout = itemView.findViewById(R.id.martgroup_item_brand2);
			productImage0 = (ImageView) product0Layout.findViewById(R.id.iv_recommend_product);
			productImage1 = (ImageView) product1Layout.findViewById(R.id.iv_recommend_product);
			productImage2 = (ImageView) product2Layout.findViewById(R.id.iv_recommend_product);
			productPrice0 = (PriceTextView) product0Layout.findViewById(R.id.tv_product_price);
			productPrice1 = (PriceTextView) product1Layout.findViewById(R.id.tv_product_price);
			productPrice2 = (PriceTextView) product2Layout.findViewById(R.id.tv_product_price);
			oriPrice0 = (PriceTextView) product0Layout.findViewById(R.id.tv_product_oriprice);
			oriPrice1 = (PriceTextView) product1Layout.findViewById(R.id.tv_product_oriprice);
			oriPrice2 = (PriceTextView) product2Layout.findViewById(R.id.tv_product_oriprice);
		}
	}

	/**
	 * 特卖团场次下商品
	 */
	private static class ProductViewHolder extends  RecyclerView.ViewHolder {
		private View rowContainer;
		private TextView titleView;
		private PriceTextView priceView;
		private PriceTextView oriPriceView;
		private TextView buyButton;
		private ImageView productImage;
		private LinearLayout labelContainer; //标签
		private SelloutImageView saleOutView;
		private TextView promotionDescView;
		private TextView saleCountView;
		private LinearLayout promotionLayout;
		private ImageView saveIcon;
		private MartGroupPromotionView promotionContainer;

		public ProductViewHolder(View itemView) {
			super(itemView);
			rowContainer = itemView.findViewById(R.id.rl_container);
			titleView = (TextView) itemView.findViewById(R.id.tv_product_title);
			priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
			oriPriceView = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
			buyButton = (TextView) itemView.findViewById(R.id.btn_buy);
			saleCountView = (TextView) itemView.findViewById(R.id.tv_sale_count);
			productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
			labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
			saleOutView = (SelloutImageView) itemView.findViewById(R.id.iv_sale_out);
			promotionDescView = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
			promotionLayout = (LinearLayout) itemView.findViewById(R.id.ll_promotion);
			saveIcon = (ImageView) itemView.findViewById(R.id.iv_item_save);
			promotionContainer = (MartGroupPromotionView) itemView.findViewById(R.id.promotion_container);
		}
	}

	private static class CustomViewHolder extends RecyclerView.ViewHolder {
		View container;

		public CustomViewHolder(View itemView) {
			super(itemView);
			container = itemView;
		}
	}

	private static class TitleViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_martgroup_item_title);
		}
	}

	/**
	 * setRemindListener turns a reminder on, and cancelRemindListener turns it off. Either may be
	 * null, and then that click reaches only analytics.
	 */
	private OnSetRemindListener<MartGroupItemModel> setRemindListener;
	private OnCancelRemindListener<MartGroupItemModel> cancelRemindListener;

	public void setOnSetRemindListener(OnSetRemindListener<MartGroupItemModel> listener) {
		this.setRemindListener = listener;
	}

	public void setOnCancelRemindListener(OnCancelRemindListener<MartGroupItemModel> listener) {
		this.cancelRemindListener = listener;
	}

}
