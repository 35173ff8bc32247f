/*
 * Binds a list of mart-group product models into recycled row views for a ListView-style adapter.
 * getView inflates a row only when no view is handed in, caches its child views in a ViewHolder
 * kept as the view's tag, then refills title, image, labels, sell-out state, promotion strip,
 * price colour and sale text from the model at that position on every call. Rows whose start time
 * is still ahead show an action button that hands the item to the listener set through
 * setBuyListener once the user is logged in; started rows hide it. Tapping any row opens the
 * product page and sends two analytics events.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.api.CompleteCallback;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.views.MartGroupPromotionView;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特卖团商品列表适配器
 */
public class MartGroupItemAdapter extends BaseDataAdapter<MartGroupItemModel> {

	/**
	 * Gets the item when a logged-in user taps the action button on a row that has not started;
	 * while it is null such taps do nothing past the login check.
	 */
	private CompleteCallback<MartGroupItemModel> buyListener;

	public MartGroupItemAdapter(Activity context, List<MartGroupItemModel> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		ViewHolder holder = null;
		// With no view to recycle, the row is inflated and its child lookups are done once and
		// kept in the tag; on reuse the tag is read back, so every view passed in must have come
		// from this branch.
		if (v == null) {
			v = LayoutInflater.from(mActivity).inflate(R.layout.martgroup_item_product, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) v.findViewById(R.id.tv_product_title);
			holder.priceView = (PriceTextView) v.findViewById(R.id.tv_price);
			holder.oriPriceView = (PriceTextView) v.findViewById(R.id.tv_price_ori);
			holder.saleCountView = (TextView) v.findViewById(R.id.tv_sale_count);
			holder.buyButton = (TextView) v.findViewById(R.id.btn_buy);
			holder.image = (ImageView) v.findViewById(R.id.iv_product_img);
			holder.labelContainer = (LinearLayout) v.findViewById(R.id.ll_label_container);
			holder.saleOutView = (SelloutImageView) v.findViewById(R.id.iv_sale_out);
			holder.promotionDescView = (TextView) v.findViewById(R.id.tv_promotion_desc);
			holder.promotionLayout = (LinearLayout) v.findViewById(R.id.ll_promotion);
			holder.saveIcon = (ImageView) v.findViewById(R.id.iv_item_save);
			holder.promotionContainer = (MartGroupPromotionView) v.findViewById(R.id.promotion_container);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Each view below is set on every call, because a recycled row still shows whatever the
		// previous item left in it.
		final MartGroupItemModel item = mData.get(position);
		//商品描述前加标签
		LabelViews.showLabelText(item.mTagDesc, item.mTitle, holder.titleView);

		//商品图
		ImageLoader.with(mActivity).load(item.mImg).middle().placeholderMiddle().into(holder.image);

		//标签
		LabelViews.showIconPromotions(mActivity, item.mIconPromotions, holder.labelContainer);

		holder.saleOutView.setSellout(item.mSurplusStock, item.mGmtBegin);

		holder.promotionContainer.bindItem(item);

		// INVISIBLE rather than GONE keeps the space the promotion strip takes up; its text and
		// icon are only refreshed when there is a description to show.
		if (TextUtils.isEmpty(item.mPromotionDesc)) {
			holder.promotionLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.promotionLayout.setVisibility(View.VISIBLE);
			holder.promotionDescView.setText(item.mPromotionDesc);
			ImageLoader.with(mActivity).load(item.mPromotionIcon).optimizeNetwork().into(holder.saveIcon);
		}

		// Start time still ahead: follower count, green price and a visible action button. For
		// example mFollowedNum 120 gives "120人想买".
		if (TimeUtils.isInFuture(item.mGmtBegin)){//未开抢
			holder.saleCountView.setText( item.mFollowedNum + "人想买");
			holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.martgroup_main_green));
			//buy button
			holder.buyButton.setVisibility(View.VISIBLE);
			holder.buyButton.setBackgroundResource(R.drawable.tuan_shape_corner_green2);
			holder.buyButton.setText("取消提醒");
			holder.buyButton.setTextColor(Color.parseColor("#32BC6F"));
			holder.buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A logged-out user is sent to login, and the listener is only called for a
					// logged-in user.
					if (!UserManager.isLoggedIn()) {
						TuanNavigator.redirectToLoginIfNeeded(mActivity);
					} else {
						if (buyListener != null) {
							buyListener.onComplete(item);
						}
					}
				}
			});
		} else {// 已开抢
			// Once started, a positive sale count is formatted by TuanUtils, while zero or less
			// shows the fixed "热卖中" text.
			if (item.mSaleNum > 0) {
				holder.saleCountView.setText(TuanUtils.buildGrabbedLabel(item.mSaleNum));
			} else {
				holder.saleCountView.setText("热卖中");
			}
			holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
			holder.buyButton.setVisibility(View.GONE);
		}
		holder.priceView.setPrice(item.mPrice);
		holder.oriPriceView.setOrigiPrice(item.mPriceOri);
		// Final copy of the holder for the click listener, which reads the button's visibility at
		// click time to tell which state the row was last bound in.
		final ViewHolder cachedHolder = holder;
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuanRouter.openProductSoldNum(mActivity, item.mIid, item.mSaleNum);
				Map<String, String> params = new HashMap<>();
				params.put("item_id", item.mIid);
				params.put("next_router", "商详");
				analyse(position, "list_点击", params);

				//点击统计埋点
				String status = (cachedHolder.buyButton.getVisibility() == View.VISIBLE) ? "未开抢" : "已开抢";
				// The tracked label joins position and state, so position 4 on a row whose button
				// is visible sends "4-未开抢".
				TuanEventTracker.trackMyremindProductClick(position + "-" + status);
			}
		});
		return v;
	}

	public void setBuyListener(CompleteCallback<MartGroupItemModel> buyListener) {
		this.buyListener = buyListener;
	}

	/**
	 * Caches a row's child views so a recycled row skips repeated findViewById lookups.
	 */
	private static class ViewHolder {
		private TextView titleView;
		private PriceTextView priceView;
		private PriceTextView oriPriceView;
		private TextView buyButton;
		private ImageView image;
		private LinearLayout labelContainer;
		private TextView saleCountView;
		private SelloutImageView saleOutView;
		private LinearLayout promotionLayout;
		private TextView promotionDescView;
		private ImageView saveIcon;
		private MartGroupPromotionView promotionContainer;

	}
}
