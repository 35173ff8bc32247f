/*
 * Feeds a two-column list that shows a block of brand cards followed by a block of product cards,
 * each block opened by a header row. getCount turns both lists into row counts and stores the
 * brand row count, which getView then uses to tell brand rows from product rows and to place the
 * two headers, so getView depends on getCount having run for the current data. Each row holds a
 * left and a right cell container; getItemView inflates or reuses the card inside each container
 * and passes it to bindItem, which fills it from a MartShow or a GuessLikeItem. One BrandHolder
 * type serves both kinds of card, so bindItem switches between the brand and product description
 * areas and resets several views the other kind may have shown.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.GuessLikeItem;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CenteredImageSpan2;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * 猜你喜欢适配器
 */
public final class GuessLikeAdapter extends BaseAdapter {

	/**
	 * 每行列数
	 */
	private int columnCount = 2;
	/**
	 * Used for inflating layouts, loading images, resolving sizes and starting activities, so it
	 * must stay valid while rows are bound.
	 */
	private Activity mActivity;



	/**
	 * Both lists are read directly by getCount and getView on every call and must not be null;
	 * changing their contents needs notifyDataSetChanged so that the row counts are recomputed.
	 */
	public List<MartShow> brands;
	public List<GuessLikeItem> guessLikeItems;//猜你喜欢数据
	/**
	 * Written only by getCount and read by getView to tell brand rows from product rows and to
	 * find the product header row.
	 */
	private int brandRowCount;
	private int goodsRowCount;

	/**
	 * Keeps the given lists by reference rather than copying them, so later changes to them show
	 * up on the next refresh.
	 */
	public GuessLikeAdapter(Activity activity, List<MartShow> brands, List<GuessLikeItem> items) {
		this.mActivity = activity;
		this.brands = brands;
		this.guessLikeItems = items;

	}


	/**
	 * Rounds each list up to whole rows, so an odd item count still gets a final half-filled row;
	 * for example 3 brands give (3 + 1) / 2 = 2 rows and 5 products give 3 rows, 5 in all. Caching
	 * brandRowCount here is what keeps getView in step with the data.
	 */
	@Override
	public final int getCount() {



		brandRowCount = (brands.size() + columnCount - 1) / columnCount;
		goodsRowCount = (guessLikeItems.size() + columnCount - 1) / columnCount;
		return brandRowCount + goodsRowCount;



	}

	/**
	 * Rows have no single backing object because each row holds two cards, so no item is exposed.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports the same id, so the adapter gives the list no stable identity for its
	 * rows.
	 */
	@Override
	public final long getItemId(int position) {
		return 0;
	}


	/**
	 * 这里的思路是：每行有一个容器LinearLayout，容器包裹左右两个子View，对应两个商品
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row view carries its ContainerHolder as its tag, so a recycled row skips the
		// findViewById lookups.
		ContainerHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout params are not applied; the
			// LinearLayout cast only checks the root type.
			convertView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_guesslike_container, null);
			holder = new ContainerHolder();
			holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
			holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
			holder.dividerContainer = (RelativeLayout) convertView.findViewById(R.id.divder);
			convertView.setTag(holder);
		} else {
			holder = (ContainerHolder) convertView.getTag();
		}


		//将头视图display
		if (position == 0) { //第一个是品牌头视图
			// Row 0 always opens the brand block; with the 3-brand example above, row 2 equals
			// brandRowCount and takes the next branch as the first product row.
			holder.dividerContainer.setVisibility(View.VISIBLE);
			TextView titleText = (TextView) holder.dividerContainer
					.findViewById(R.id.tv_header_titile);
			titleText.setText("您可能喜欢的品牌");
			TextView decText = (TextView) holder.dividerContainer
					.findViewById(R.id.tv_header_dec);
			decText.setVisibility(View.GONE);
			ImageView divider = (ImageView) holder.dividerContainer
					.findViewById(R.id.divider_left);
			divider.setImageResource(R.drawable.ic_brand_crown);
		} else if (position == brandRowCount) {
			//第一个商品的头视图
			holder.dividerContainer.setVisibility(View.VISIBLE);
			TextView titleText = (TextView) holder.dividerContainer
					.findViewById(R.id.tv_header_titile);
			titleText.setText("您可能喜欢的商品");
			TextView decText = (TextView) holder.dividerContainer
					.findViewById(R.id.tv_header_dec);
			decText.setVisibility(View.GONE);
			ImageView divider = (ImageView) holder.dividerContainer
					.findViewById(R.id.divider_left);
			divider.setImageResource(R.drawable.ic_goods);
		} else {
			//其余行隐藏头视图，复用时恢复状态
			holder.dividerContainer.setVisibility(View.GONE);
		}

		// Only row 0 gets top padding, so the first header sits apart from the list edge while
		// later rows are spaced by bottom padding alone.
		final int padding = AppUtils2.dpToPx(mActivity, 8.0f);
		//设置商品上下间距
		if (position == 0) {//第一行有头视图，上面有Padding
			convertView.setPadding(0, padding, 0, padding);
		} else {//去除顶部Gap
			convertView.setPadding(0, 0, 0, padding);
		}


		int dataBeginIndex, columnIndex;
		// Shifting by 1 doubles the row, giving the first data index for two columns; brand row 1
		// covers brands 2 and 3.
		dataBeginIndex = position << 1;// dataBeginIndex = position * columnCount
		if (position < brandRowCount) {
			for (int i = 0; i < columnCount; i++) {
				ViewGroup parentViewGroup;
				if (i == 0) {
					parentViewGroup = holder.leftContainer;
				} else {
					parentViewGroup = holder.rightContainer;
				}
				columnIndex = dataBeginIndex + i;
				// An empty container gets a freshly inflated card; otherwise the container itself
				// is passed as convertView, because inflating with attachToRoot true returns the
				// container, which getItemView then tags with the BrandHolder.
				if (parentViewGroup.getChildCount() == 0) {
					getItemView(columnIndex, null, parentViewGroup, true);
				} else {
					getItemView(columnIndex, parentViewGroup, parentViewGroup, true);
				}
			}
		} else {
			// Product rows are counted from the first row after the brand block, so with 2 brand
			// rows, row 3 maps to product indices 2 and 3.
			dataBeginIndex = position - brandRowCount;
			dataBeginIndex = dataBeginIndex << 1;
			for (int i = 0; i < columnCount; i++) {
				ViewGroup parentViewGroup;
				if (i == 0) {
					parentViewGroup = holder.leftContainer;
				} else {
					parentViewGroup = holder.rightContainer;
				}
				columnIndex = dataBeginIndex + i;
				if (parentViewGroup.getChildCount() == 0) {
					getItemView(columnIndex, null, parentViewGroup, false);
				} else {
					getItemView(columnIndex, parentViewGroup, parentViewGroup, false);
				}
			}
		}
		return convertView;

	}

	/**
	 * Returns the view that holds the card, which is the container itself on first inflation.
	 * Indices past the end of the chosen list hide the card but keep its space, so a half-filled
	 * last row keeps its left card in place.
	 */
	private View getItemView(int index, View convertView, ViewGroup parent, boolean isBrand) {
		final BrandHolder holder;
		if (convertView == null) {
			// With attachToRoot true the card is added to parent and parent is returned, so
			// convertView, itemRoot and the tag below all refer to the container.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_guesslike_brand,
					parent, true);
			holder = new BrandHolder();

			holder.titleText = (TextView) convertView.findViewById(R.id.group_buying_title);
			holder.productImage = (CustomImageView) convertView.findViewById(R.id.group_buying_img);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.discountText = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.selloutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
			holder.priceSymbolText = (TextView) convertView.findViewById(R.id.brand_product_price_symbol);
			holder.newPicImage = (CustomImageView) convertView.findViewById(R.id.iv_new_pic);
			holder.customTagImage = (CustomImageView) convertView.findViewById(R.id.img_custom_tag);

			holder.itemRoot = convertView;

			holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);

			//品牌
			holder.saleFlagImage = (CustomImageView) convertView.findViewById(R.id.iv_sale_flag);
			holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
			holder.descContainer = (RelativeLayout) convertView.findViewById(R.id.ll_describe);

			//商品
			holder.martItemDescContainer = (RelativeLayout) convertView.findViewById(R.id.mart_item_desc);
			holder.martGroupTitleText = (TextView) convertView.findViewById(R.id.martshow_group_buying_title);
			holder.overseaSelfImage = (CustomImageView) convertView.findViewById(R.id.iv_oversea_self);
			holder.overseaImage = (CustomImageView) convertView.findViewById(R.id.iv_oversea);
			// The tag lets the next getView pass find this holder through the container and bind
			// new data without inflating again.
			convertView.setTag(holder);
		} else if (convertView.getTag() instanceof BrandHolder) {//统一为BrandHolder，品牌和商品都用此Holder
			holder = (BrandHolder) convertView.getTag();
		} else {
			// A container tagged with anything else stops the app here when logging is enabled;
			// otherwise the cell is left as it is and null is returned.
			if (Logger.enabled) {
				throw new RuntimeException("unknown view for BrandAdapter");
			}
			return null;
		}


		// The card's parent is toggled rather than the card itself, so a recycled cell that was
		// hidden for a missing item becomes visible again once it has data.
		if (isBrand == true) {
			if (index >= brands.size()) {
				((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
				// Clearing the listener keeps a blank cell from acting on a click, although
				// bindItem sets its click handlers on productImage, not on itemRoot.
				holder.itemRoot.setOnClickListener(null);
				return convertView;
			} else {
				((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
				bindItem(holder, brands.get(index), isBrand);
			}

		} else {
			if (index >= guessLikeItems.size()) {
				((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
				holder.itemRoot.setOnClickListener(null);
				return convertView;
			} else {
				((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
				bindItem(holder, guessLikeItems.get(index), isBrand);
			}



		}

		return convertView;
	}

	/**
	 * Sizes the image square to half the screen width, then fills either the brand or the product
	 * views; object must be a MartShow when isBrand is true and a GuessLikeItem otherwise, or the
	 * cast fails.
	 */
	private void bindItem(BrandHolder holder, Object object, final boolean isBrand) {
		final MartShow martShow;
		final GuessLikeItem guessItem;

		mActivity.getResources();
		// Half of the screen width less an 8dp gap; if 8dp is 24px, a 1080px screen gives (1080 -
		// 24) / 2 = 528px per side.
		int width = (int) ((AppUtils2.getScreenWidth4(AppGlobals.getApplication()) - AppUtils2
				.dpToPx(AppGlobals.getApplication(), 8.0f)) / 2.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		holder.productImage.setLayoutParams(params);

		// Brand cards show the description area and hide the product one, and product cards do the
		// reverse, since the same holder alternates between both.
		if(isBrand){
			martShow = (MartShow) object;
			holder.descContainer.setVisibility(View.VISIBLE);
			holder.martItemDescContainer.setVisibility(View.GONE);
			//init visiablity
			holder.selloutImage.setVisibility(View.GONE);
			// Hides product-only views that a recycled product card may have left visible.
			holder.newPicImage.setVisibility(View.GONE);
			holder.customTagImage.setVisibility(View.GONE);
			holder.overseaSelfImage.setVisibility(View.GONE);
			holder.overseaImage.setVisibility(View.GONE);
			// A non-empty mManJianPromotion wins over mPromotion; its flag icon shows only when
			// mMjIcon is also non-empty.
			if (TextUtils.isEmpty(martShow.mManJianPromotion)) {
				holder.saleText.setText(martShow.mPromotion);
				holder.saleFlagImage.setVisibility(View.GONE);
			} else {
				holder.saleText.setText(martShow.mManJianPromotion);
				holder.saleFlagImage.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(martShow.mMjIcon)) {
					ImageLoader.with(mActivity).load(martShow.mMjIcon).into(holder.saleFlagImage);
				} else {
					holder.saleFlagImage.setVisibility(View.GONE);
				}
			}

			// The banner fills the square image, and the brand name goes into the product
			// description area's title view rather than titleText.
			ImageLoader.with(mActivity).load(martShow.banner).into(holder.productImage);
			holder.martGroupTitleText.setText(martShow.mTitle);
			holder.productImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The brand id is sent under both "event_id" and "mid", together with "iid",
					// for the brand page to read.
					Intent intent = PageNavigator.createBrandIntent();
					intent.putExtra("event_id", martShow.mMId);

					intent.putExtra("mid", martShow.mMId);
					intent.putExtra("iid", martShow.mIId);
					mActivity.startActivity(intent);
				}
			});

		}else{
			// Hides both oversea tags first, so only the oversea branch below can show one again
			// on a recycled card.
			guessItem = (GuessLikeItem) object;
			holder.descContainer.setVisibility(View.GONE);
			holder.martItemDescContainer.setVisibility(View.VISIBLE);

			//init visiablity
			holder.overseaSelfImage.setVisibility(View.GONE);
			holder.overseaImage.setVisibility(View.GONE);

			// Both prices are formatted by the same helper with a factor of 100, and both texts
			// are set even when the original price is hidden below.
			final String price = AppUtils3.formatTrimmedDecimal(guessItem.price, 100);
			final String originPrice = AppUtils3.formatTrimmedDecimal(guessItem.priceOri, 100);
			holder.priceText.setText(price);
			holder.originPriceText.setText(originPrice);

			//海外购标签
			if(TextUtils.equals("oversea", guessItem.eventType)){
				// The default oversea tag appears at once, and the country icon is fetched
				// separately to prefix the title.
				holder.overseaImage.setVisibility(View.VISIBLE);
				holder.overseaImage.setImageResource(R.drawable.tag_default_hwgou);
				ImageRequest iconRequest = ImageLoader.with(mActivity).load(guessItem
						.mCountryIcon);
				// Only a successful Bitmap load writes titleText in this branch; start and failure
				// leave the title untouched.
				iconRequest.listener = new ImageLoadListener() {
					@Override
					public void onLoadSuccessed(View view, String url, Object bitmap) {
						if (bitmap != null && bitmap instanceof Bitmap) {
							Drawable d = new BitmapDrawable((Bitmap) bitmap);
							d.setBounds(0, 0, AppUtils2.dpToPx(mActivity, 24.0f), AppUtils2.dpToPx(mActivity, 14.0f));
							// Two leading spaces make room for the icon: the span replaces the
							// first character with the 24x14dp image and the second stays as a gap
							// before the title.
							SpannableString str = new SpannableString("  "+guessItem.title);
							str.setSpan(new CenteredImageSpan2(d), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
							holder.titleText.setText(str);

						}
					}

					@Override
					public void onLoadStarted(View view) {

					}

					@Override
					public void onLoadFailed(View view, String url, String msg) {

					}
				};
				// The request is started by fetch instead of into, so the result arrives only
				// through the listener above.
				iconRequest.fetch();
			}else if (TextUtils.equals("tuan", guessItem.eventType) && !TextUtils.isEmpty(guessItem.umtypeimg)) {
				// Group-buy items with a label image get a label added to the title by the helper;
				// every other item shows the plain title.
				LabelIconUtils.setLabelText(mActivity, guessItem.umtypedesc, guessItem.title, holder.titleText);
			} else {
				holder.titleText.setText(guessItem.title);
			}

			holder.productImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the product detail page from the item's iid and vid, passing true and
					// -1 for both trailing arguments.
					UserNavigator.openProductDetail(mActivity, guessItem.iid, guessItem.vid, true, -1, -1);

				}
			});

			// price style
			holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);//中划线

			// A stock of zero or less shows the sold-out overlay.
			if (guessItem.stock > 0) {
				holder.selloutImage.setVisibility(View.GONE);
			} else {
				holder.selloutImage.setVisibility(View.VISIBLE);
			}

			// A discount of 100 or more reads as 10折, no markdown, so the original price and the
			// discount text are hidden but keep their space.
			if (guessItem.discount >= 100) {
				holder.originPriceText.setVisibility(View.INVISIBLE);
				holder.discountText.setVisibility(View.INVISIBLE);
			} else {
				holder.originPriceText.setVisibility(View.VISIBLE);
				holder.discountText.setVisibility(View.VISIBLE);
			}
			// The discount text is always set, even when hidden, so a recycled card never shows a
			// stale value once it becomes visible.
			holder.discountText.setText(
					AppUtils3.formatDecimal(guessItem.discount, 10, 1) + "折");

			// custom tag
			if (TextUtils.isEmpty(guessItem.labelimg)) {
				// The custom tag shows only when the item has a label image URL.
				holder.customTagImage.setVisibility(View.GONE);
			} else {
				holder.customTagImage.setVisibility(View.VISIBLE);
				ImageLoader.with(mActivity).load(guessItem.labelimg).into(holder.customTagImage);
			}

			// The main image is loaded last, with the request's scaleType set before into so that
			// it applies to this load.
			ImageRequest request = ImageLoader.with(mActivity).load(guessItem.img);
			request.scaleType = 3;


			request.into(holder.productImage);
		}

	}


	/**
	 * Per-row holder kept in a row's tag: the two cell containers and the header shown above the
	 * first brand row and the first product row.
	 */
	static final class ContainerHolder {
		RelativeLayout leftContainer;
		RelativeLayout rightContainer;
		RelativeLayout dividerContainer;
	}

	/**
	 * Shared card holder for brands and products; each kind uses a subset of the fields and leaves
	 * the rest hidden.
	 */
	protected static final class BrandHolder {
		View itemRoot;
		RelativeLayout mainContainer;
		CustomImageView productImage;
		CustomImageView newPicImage;
		CustomImageView customTagImage;//标签（其他）
		TextView titleText;
		TextView priceText;
		TextView originPriceText;
		TextView priceSymbolText;
		TextView discountText;
		CustomImageView selloutImage;

		//品牌
		CustomImageView saleFlagImage;
		TextView saleText;
		RelativeLayout descContainer;

		//商品
		RelativeLayout martItemDescContainer;
		TextView martGroupTitleText;
		CustomImageView overseaSelfImage;
		CustomImageView overseaImage;
	}


}
