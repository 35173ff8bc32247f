/*
 * Lays out a brand's product list two products per ListView row, or a single empty-state page when
 * an entry's viewType is above 0. getView maps row position p to data indices 2p and 2p+1 and
 * hides the right slot when the data runs out. It fills each slot through getProductView, which
 * inflates a product card into the slot once and rebinds it when the row is reused. A card shows
 * the first image, the name with an optional discount icon, prices, status badges, promotion pins
 * and a date line, and opens the product page on click. getAnalyseIds collects the analytics ids
 * of the products in a range of rows.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.model.BrandHomeListItem;
import com.valsaro.minebex.shop.route.IntParser;
import com.valsaro.minebex.shop.util.ShopNavigator;
import com.valsaro.minebex.shop.widget.ShopPinsView;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

public class BrandHomeAdapter extends BaseDataAdapter<BrandHomeListItem> {
	private boolean showDateLine = true;
	/**
	 * 0 enables the status badges and keeps the "new" pin; any other value hides the badges and
	 * drops that pin.
	 */
	private int listType;
	/**
	 * Discount icon span, built on first use and then reused on every card.
	 */
	private ImageSpan discountSpan;



	public BrandHomeAdapter(Activity activity, List<BrandHomeListItem> data) {
		super(activity, data);
	}

	/**
	 * 两个商品看做一个
	 */
	@Override
	public int getCount() {
		// Example: 5 products give (5 + 1) / 2 = 3 rows, and the last row holds one product.
		return (mData.size() + 1) / 2;
	}

	protected int getDataSize() {
		return mData.size();
	}

	/**
	 * INVISIBLE rather than GONE keeps the empty slot's space, so a lone card keeps its place in
	 * the row. Removing the children drops a card left over from a recycled row.
	 */
	protected boolean setSlotVisible(int position, ViewGroup view, int itemSize) {
		boolean show = false;
		if (position >= itemSize) {
			view.removeAllViews();
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			show = true;
		}
		return show;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to fall in 0..1 here.
		return 2;
	}

	@Override
	public int getItemViewType(int i) {
		// A null entry counts as a product row (type 0).
		return mData.get(i)!=null ? mData.get(i).viewType : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		int type = getItemViewType(position);
		// Empty-state rows inflate a new layout on every call and ignore convertView.
		if (type > 0) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.shop_item_brand_empty, null);
			EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty_view);
			final BrandHomeListItem item = mData.get(position);
			// With a target URL the button routes there; otherwise it goes home.
			if (!TextUtils.isEmpty(item.mTargetUrl)) {
				emptyView.resetAsEmpty("商品失踪了，去别处看看", R.string.shop_brand_empty_go_martshow, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HBRouter.open(mActivity,item.mTargetUrl);
					}
				});
			} else {
				emptyView.resetAsEmpty("商品失踪了，去别处看看", R.string.shop_brand_empty_go_home, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishing the activity after jumping home means Back does not return to
						// this brand page.
						IntentHelper.jumpToHome(mActivity);
						mActivity.finish();
					}
				});
			}
		} else {
			DoubleViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(mActivity).inflate(R.layout.shop_item_brand_double, null);
				holder = new DoubleViewHolder();
				holder.leftLayout = (RelativeLayout) view.findViewById(R.id.rl_product_left);
				holder.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_product_right);
				view.setTag(holder);
			} else {
				holder = (DoubleViewHolder) view.getTag();
			}

			// Example: row 2 binds products 4 and 5; with only 5 products, index 5 is past the end
			// and the right slot is hidden.
			int i = position * 2;
			int itemSize = getDataSize();
			for (int index = 0; index < 2; index++) {
				ViewGroup subView = null;
				if (index == 0) {
					subView = holder.leftLayout;
				} else {
					subView = holder.rightLayout;
				}

				boolean show = setSlotVisible(i + index, subView, itemSize);
				if (show) {
					// An empty slot gets a new card inflated into it. Otherwise the slot itself is
					// passed as convertView, because the card's holder is tagged on the slot (see
					// getProductView).
					if (subView.getChildCount() == 0) {
						getProductView(i + index, null, subView);
					} else {
						getProductView(i + index, subView, subView);
					}
				}
			}
		}

		return view;
	}

	protected View getProductView(int position, View convertView, ViewGroup root) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With attachToRoot true, inflate returns root, so convertView and the tag set below
			// belong to the slot RelativeLayout, and findViewById searches the card just added to
			// it.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_brand_product_item, root, true);
			holder = new ViewHolder();
			holder.itemView = convertView;
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_product_time);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_cout);
			holder.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.ll_product_details);
			holder.productImage = (ImageView) convertView.findViewById(R.id.siv_product_image);
			holder.statusImage = (CircleImageView) convertView.findViewById(R.id.iv_product_status);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.pinsView = (ShopPinsView) convertView.findViewById(R.id.pins_view);
			holder.timeLine = convertView.findViewById(R.id.v_product_time_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MomentItem moment = mData.get(position);
		if (moment == null) {
			// 当前项为空时，按前一项决定是否显示日期线，并隐藏商品详情
			if (position-1 >= 0) {
				MomentItem previousMoment = mData.get(position - 1);
				if (previousMoment instanceof BrandHomeListItem) {
					BrandHomeListItem previousBrandHomeListItem = (BrandHomeListItem) previousMoment;
					if (showDateLine && previousBrandHomeListItem.getProductDateType() == 1) {
						holder.dateText.setVisibility(View.VISIBLE);
						holder.timeLine.setVisibility(View.VISIBLE);
					} else {
						holder.dateText.setVisibility(View.GONE);
						holder.timeLine.setVisibility(View.GONE);
					}
				}
			}
			holder.detailsLayout.setVisibility(View.GONE);
		} else {
			// Everything is made visible first and the date views are then narrowed below, because
			// a recycled card may come from a null entry with its details hidden.
			holder.dateText.setVisibility(View.VISIBLE);
			holder.timeLine.setVisibility(View.VISIBLE);
			holder.detailsLayout.setVisibility(View.VISIBLE);
			if (moment instanceof BrandHomeListItem) {
				BrandHomeListItem brandListItem = (BrandHomeListItem) moment;
				// Date type 1 shows the date, type 2 keeps the line with an empty label, and any
				// other type hides both; all of them need showDateLine.
				if (showDateLine && brandListItem.getProductDateType() == 1) {
					holder.dateText.setVisibility(View.VISIBLE);
					holder.dateText.setText(brandListItem.getDate());
					holder.timeLine.setVisibility(View.VISIBLE);
				} else if(showDateLine && brandListItem.getProductDateType() == 2){
					holder.dateText.setVisibility(View.VISIBLE);
					holder.dateText.setText("");
					holder.timeLine.setVisibility(View.VISIBLE);
				} else {
					holder.dateText.setVisibility(View.GONE);
					holder.timeLine.setVisibility(View.GONE);
				}
			} else {
				holder.dateText.setVisibility(View.GONE);
			}
			if (moment.getImgs() != null && !moment.getImgs().isEmpty()) {
				// Only the first image is loaded.
				ImageLoader.with(mActivity).load(((ImgItem) moment.getImgs().get(0)).mUrl).middle().placeholderMiddle().into(holder.productImage);
			}
			if (listType == 0) {
				// Status -1 is checked before stock, so an item with status -1 and zero stock
				// shows only the first badge.
				if (moment.getStatus() == -1) {
					holder.statusImage.setImageResource(R.drawable.shop_img_xiajia);
					holder.statusImage.setVisibility(View.VISIBLE);
				} else if(moment.getProductNum() == 0){
					holder.statusImage.setImageResource(R.drawable.shop_img_maiguang);
					holder.statusImage.setVisibility(View.VISIBLE);
				} else {
					holder.statusImage.setVisibility(View.GONE);
				}
			}
			if (moment.getPins()!= null && moment.getPins().contains("discount")) {
				if(discountSpan == null){
					BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.shop_ic_tag_zhekou));
					bd.setBounds(0, 0, DeviceInfo.dip2px(mActivity, 16), DeviceInfo.dip2px(mActivity, 16));
					discountSpan = new ImageSpan(bd,ImageSpan.ALIGN_BASELINE);
				}
				// The icon covers the first 6 of the prefix's 7 characters, leaving the space
				// between icon and name. Example: content "Dress" becomes "zhekou Dress", with
				// indices 0 to 5 drawn as the 16dp icon.
				String spaceStr = "zhekou ";
				SpannableStringBuilder ssb = new SpannableStringBuilder(spaceStr + moment.getContent());
				ssb.setSpan(discountSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.nameText.setText(ssb);
			}else {
				holder.nameText.setText(moment.getContent());
			}
			if (!TextUtils.isEmpty(moment.getShowPrice())) {
				// showPrice goes through IntParser.parseIntOrDefault with 0 as the fallback and
				// then CommonUtils.deRound with 100, and the currency sign is put in front.
				holder.priceText.setText(ShopNavigator.getPriceSpan(mActivity, "￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(moment.getShowPrice(), 0), 100), false));
			}

			if (moment instanceof BrandHomeListItem) {
				BrandHomeListItem brandListItem = (BrandHomeListItem) moment;
				holder.originPriceText.setText("￥" + CommonUtils.deRound(IntParser.parseIntOrDefault(brandListItem.getOriginPrice(), 0), 100));
				// setFlags replaces the paint's flags, leaving only anti-aliasing and
				// strike-through set.
				holder.originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.countText.setText(brandListItem.discount_text);
			}

			// Outside list type 0, "new" is removed from the list passed to showPins.
			List<String> pinsList = ShopPinsView.getList();
			if (listType != 0) pinsList.remove("new");
			holder.pinsView.showPins(moment.getPromotionTag(), moment.getPins(), pinsList);

			holder.detailsLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click is reported to BrandHomeActivity for tracking when that is the
					// host, then the product route opens with the item id under "iid".
					BrandHomeListItem tmp = (BrandHomeListItem) moment;
					if (mActivity instanceof BrandHomeActivity) {
						((BrandHomeActivity) mActivity).trackProductClick(tmp.mIid);
					}
					Bundle args = new Bundle();
					args.putString("iid", moment.getItemId());
					HBRouter.open(mActivity, "minebex://bb/base/product", args);
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		View itemView;
		View timeLine;
		CircleImageView statusImage;
		RelativeLayout detailsLayout;
		TextView dateText;
		TextView countText;
		ImageView productImage;
		TextView nameText;
		TextView priceText;
		TextView originPriceText;
		ShopPinsView pinsView;
	}

	/**
	 * Replaces all data with one entry, which gives a single row; with a viewType above 0 that row
	 * is the empty page.
	 */
	public void setData4(BrandHomeListItem item) {
		this.mData.clear();
		mData.add(item);
		notifyDataSetChanged();
	}

	private static class DoubleViewHolder {
		public RelativeLayout leftLayout;
		public RelativeLayout rightLayout;
	}

	@Override
	public String getAnalyseIds(int beginIndex, int endIndex) {
		if (mData != null) {
			int size = (mData.size() + 1) / 2;
			if (beginIndex >= 0 && beginIndex < size
					&& endIndex >= 0 && endIndex < size) {
				int length = mData.size();
				StringBuilder sb = new StringBuilder();

				try {
					for (int i = beginIndex * 2; i < endIndex * 2 - 1 && i < length; i += 2) {
						BrandHomeListItem t = mData.get(i);
						if (t instanceof IdAnalyse) {
							String analyseId = ((IdAnalyse) t).analyseId();
							if (analyseId != null) {
								sb.append(analyseId).append(",");
							}
						}
						// The right product of a pair is read only when i + 1 is inside the list,
						// which matters for the last product of an odd-sized list.
						if (i + 1 < length) {
							t = mData.get(i + 1);
							if (t instanceof IdAnalyse) {
								String analyseId = ((IdAnalyse) t).analyseId();
								if (analyseId != null) {
									sb.append(analyseId).append(",");
								}
							}
						}
					}

					int len = sb.length();
					if (len > 0) {
						// Drops the trailing comma. If no id was found, or any entry threw, the
						// method returns null.
						return sb.substring(0, len - 1);
					}
				} catch (Exception ignored) {
				}
			}
		}

		return null;
	}
}
