/*
 * Binds each brand sale entry to one list row, reusing inflated rows through a ViewHolder kept as
 * the view's tag. getView first places an optional section title, then sizes the row, and wires a
 * click that opens the entry's jump target and logs two analytics events. It then fills the time
 * label, title, discount, banner image, full-reduction promotion and corner labels. The two header
 * settings are shared adapter state read by bindHeader on every bind, so they should be set before
 * rows are drawn.
 */
package com.valsaro.minebex.oversea.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigBrandAdapter extends BaseDataAdapter<OverseaMartShow> {

	public BigBrandAdapter(Activity activity, List<OverseaMartShow> data) {
		super(activity, data);
	}

	/**
	 * Header positions and texts: the top title goes on row 0 and the bottom title on row
	 * topHeaderIndex; each index must be positive for its title to appear.
	 */
	private int topHeaderIndex;
	private int bottomHeaderIndex;
	private String topHeaderText;
	private String bottomHeaderText;

	public void setTopHeader(int index, String text) {
		this.topHeaderIndex = index;
		this.topHeaderText = text;
	}

	public void setBottomHeader(int index, String text) {
		this.bottomHeaderIndex = index;
		this.bottomHeaderText = text;
	}

	/**
	 * One row per entry; section titles live inside rows rather than adding rows, so the count is
	 * just the data size.
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OverseaMartShow show = mData.get(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a new holder.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.oversea_item_big_brand, null);
			viewHolder = new ViewHolder();
			viewHolder.itemView = convertView;
			viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_item);
			viewHolder.mainImage = (ImageView) convertView.findViewById(R.id.iv_main_img);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_brand_title);
			viewHolder.discountText = (TextView) convertView.findViewById(R.id.tv_brand_discount);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_brand_count);
			viewHolder.newFlagImage = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
			viewHolder.soldOutImage = (ImageView) convertView.findViewById(R.id.iv_sold_out);
			viewHolder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_collection);
			viewHolder.collectionIcon = (CustomImageView) convertView.findViewById(R.id.icon_collection_love);
			viewHolder.collectionText = (TextView) convertView.findViewById(R.id.tv_collection);
			viewHolder.nightImage = (ImageView) convertView.findViewById(R.id.img_night);
			viewHolder.leftCenterContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_left_center_container);
			viewHolder.leftTopContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_left_top_container);
			viewHolder.rightTopContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_right_top_container);
			viewHolder.brandTitle = (TextView) convertView.findViewById(R.id.brand_title);
			viewHolder.promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);
			viewHolder.promotionIcon = (ImageView) convertView.findViewById(R.id.iv_promotion_icon);
			viewHolder.promotionText = (TextView) convertView.findViewById(R.id.tv_promotion);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Bound before the rest so a recycled row never keeps a title that belonged to its
		// previous position.
		bindHeader(viewHolder, position);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rows get an 8dp bottom gap between them, and the last row gets only 1dp.
		if (position != mData.size() - 1) {
			layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(AppHelper.getApplication(), 8f));
		} else {
			layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(AppHelper.getApplication(), 1f));
		}
		viewHolder.mainLayout.setLayoutParams(layoutParams);
		// Keeps the banner at a 750:350 aspect ratio; for a 1080px-wide screen the height is 1080
		// * 350 / 750 = 504px, with integer division applied after the multiply.
		viewHolder.mainImage.getLayoutParams().height = GuidanceImageHelper.getScreenWidth(mActivity) * 350 / 750;

		// Position and entry are captured as finals, so each click reports the row it was bound
		// with.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HBRouter.open(mActivity, show.mJumpTarget);
				Map eventMap = new HashMap<>();
				eventMap.put("event_id", show.mMId);
				analyse(position, "大牌_点击", eventMap);

				Map maps = new HashMap<>();
				maps.put("品牌名称", show.mTitle);
				maps.put("位置", "" + position);
				AnalyticsUtils.onEventWithMap("KGlobalBigChannelBrandClicks", maps);
			}
		});

		// Started sales show remaining time or a closed message, while sales that have not begun
		// show their start hour and minute in a highlight color.
		if (TimeUtils.hasPassed(show.mBeginTime)) {
			viewHolder.countText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
			// A negative elapsed time means the end time is still in the future.
			if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
				// The countdown appears only when TimeUtils.getDays of that negative elapsed value
				// is at most 5; otherwise the label is hidden.
				if (TimeUtils.getDays(TimeUtils.elapsedSince(show.mEndTime)) <= 5) {
					viewHolder.countText.setVisibility(View.VISIBLE);
					// Negating the elapsed value turns it into a positive remaining duration
					// before formatting, and a fixed prefix is placed in front of it.
					String leaveTimeStr = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(show.mEndTime));
					viewHolder.countText.setText(leaveTimeStr);
				} else {
					viewHolder.countText.setVisibility(View.GONE);
				}
			} else {
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(R.string.oversea_closed);
			}
		} else {
			viewHolder.countText.setTextColor(mActivity.getResources().getColor(R.color.color_preview_time));
			viewHolder.countText.setVisibility(View.VISIBLE);
			String string = TimeUtils.formatHourMinute(show.mBeginTime) + "开抢";
			viewHolder.countText.setText(string);
		}

		viewHolder.titleText.setText(show.mTitle);
		viewHolder.titleText.setTypeface(FontUtils.getFontTypeFace(mActivity.getResources()));
		SpannableStringBuilder builder = new SpannableStringBuilder(show.mPromotion);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		// Bolds every character except the last two; for a 5-character promotion, characters 0 to
		// 2 are bold. mPromotion must be non-null and at least two characters long, or the span
		// range is invalid.
		builder.setSpan(styleSpan, 0, show.mPromotion.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.discountText.setText(builder);
		ImageLoader.with(mActivity).load(show.mMainImg).placeholder(R.drawable.img_loading_banner).bannerStyle()
				.into(viewHolder.mainImage);

		// The promotion strip shows only when there is promotion text, and its icon shows only
		// when an icon URL is also present.
		if (TextUtils.isEmpty(show.mManJianPromotion)) {
			viewHolder.promotionLayout.setVisibility(View.GONE);
		} else {
			viewHolder.promotionLayout.setVisibility(View.VISIBLE);
			viewHolder.promotionText.setText(show.mManJianPromotion);
			if (!TextUtils.isEmpty(show.mMjIcon)) {
				ImageLoader.with(mActivity).load(show.mMjIcon).into(viewHolder.promotionIcon);
				viewHolder.promotionIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.promotionIcon.setVisibility(View.GONE);
			}
		}

		// All three label containers are hidden first, so a recycled row does not keep labels from
		// its previous entry when this entry has no label list.
		viewHolder.leftTopContainer.setVisibility(View.GONE);
		viewHolder.rightTopContainer.setVisibility(View.GONE);
		viewHolder.leftCenterContainer.setVisibility(View.GONE);
		if (show.mIconPromotions != null) {
			List<IconPromotion> leftTop = new ArrayList<>();
			List<IconPromotion> leftCenter = new ArrayList<>();
			List<IconPromotion> rightTop = new ArrayList<>();
			// Labels are sorted by position: "right_top", "left_top", and any other value,
			// including null, goes to the left-center container.
			for (IconPromotion iconPromotion : show.mIconPromotions) {
				if (TextUtils.equals(iconPromotion.mPosition, "right_top"))
					rightTop.add(iconPromotion);
				else if (TextUtils.equals(iconPromotion.mPosition, "left_top"))
					leftTop.add(iconPromotion);
				else leftCenter.add(iconPromotion);
			}

			LabelViews.showIconPromotions(mActivity, leftTop, viewHolder.leftTopContainer);
			LabelViews.showIconPromotions(mActivity, leftCenter, viewHolder.leftCenterContainer);
			LabelViews.showIconPromotions(mActivity, rightTop, viewHolder.rightTopContainer);

			viewHolder.leftTopContainer.setVisibility(View.VISIBLE);
			viewHolder.rightTopContainer.setVisibility(View.VISIBLE);
			viewHolder.leftCenterContainer.setVisibility(View.VISIBLE);
			// The night image is hidden only in this branch, when a label list exists.
			viewHolder.nightImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	// Shows a section title above the first item and above the item at topHeaderIndex.
	private void bindHeader(ViewHolder viewHolder, int position) {
		// Reset first because the view is recycled; at most one title shows, and the bottom check
		// runs second, so it wins when both match.
		viewHolder.brandTitle.setVisibility(View.GONE);
		// Example: with topHeaderIndex 3 and bottomHeaderIndex 1, the top title shows on row 0 and
		// the bottom title on row 3.
		if (topHeaderIndex > 0 && position == 0 && !TextUtils.isEmpty(topHeaderText)) {
			viewHolder.brandTitle.setText(topHeaderText);
			viewHolder.brandTitle.setVisibility(View.VISIBLE);
		}
		if (bottomHeaderIndex > 0 && position == topHeaderIndex && bottomHeaderText != null) {
			viewHolder.brandTitle.setText(bottomHeaderText);
			viewHolder.brandTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the views found once at inflation, so rebinding a recycled row skips repeated
	 * findViewById calls.
	 */
	protected static class ViewHolder {
		View itemView;
		RelativeLayout mainLayout;
		ImageView mainImage;
		TextView titleText;
		TextView discountText;
		TextView countText;
		CustomImageView newFlagImage;
		ImageView soldOutImage;
		LinearLayout collectionLayout;
		CustomImageView collectionIcon;
		TextView collectionText;
		ImageView nightImage;
		LinearLayout leftCenterContainer;
		LinearLayout leftTopContainer;
		LinearLayout rightTopContainer;
		TextView brandTitle;
		LinearLayout promotionLayout;
		ImageView promotionIcon;
		TextView promotionText;
	}
}
