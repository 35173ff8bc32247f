/*
 * Binds group-buy items into list rows. getView inflates the row layout only for a new row, caches
 * its child views in a ViewHolder kept as the row's tag, and passes the item at that position to
 * bindItem. bindItem fills each view from the item's times, title, stock, prices, image and event
 * type. It also sets a click listener that opens either a brand page or the product detail. The
 * two ImageSpans built in the constructor are shared by every row, and because rows are reused,
 * bindItem sets each view state on both sides of its conditions.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.List;

/**
 * 通用团购列表item的adapter
 */
public class TuanItemAdapter<T extends TuanItem> extends BrandAdapter<T> {

	/**
	 * Placed in front of the title when the isSameDay check in bindItem matches; this one instance
	 * is reused on every row.
	 */
	private ImageSpan newPicSpan;
	/**
	 * Placed in front of the time text in all three time states: counting down, closed and not yet
	 * started.
	 */
	private ImageSpan leftTimeSpan;
	
	public TuanItemAdapter(Activity context, List<T> data) {
		super(context, data);
		// The last argument 1 is DynamicDrawableSpan.ALIGN_BASELINE, so the image sits on the text
		// baseline; both bitmaps are decoded once per adapter, not per row.
		newPicSpan = new ImageSpan(mActivity, NBSBitmapFactoryInstrumentation.decodeResource(mActivity.getResources(), AppResources.DrawableIds.ic_new_pic), 1);
		leftTimeSpan = new ImageSpan(mActivity, NBSBitmapFactoryInstrumentation.decodeResource(mActivity.getResources(), AppResources.DrawableIds.img_lefttime), 1);
		Class<Hack> hack = Hack.class;
	}

	@Override
	public int getCount() {
		// Each position maps straight to mData, which getView relies on when it indexes mData by
		// position.
		return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and looked up; a recycled convertView already carries its
		// ViewHolder in the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_tuan, parent, false);
			viewHolder.itemView = convertView;
			viewHolder.tagImage = (CustomImageView) convertView.findViewById(AppResources.IdRes.img_tag);
			viewHolder.productImage = (CustomImageView) convertView.findViewById(AppResources.IdRes.img_product);
			viewHolder.sellOutImage = (CustomImageView) convertView.findViewById(AppResources.IdRes.group_sellout_img);
			viewHolder.brandTagImage = (CustomImageView) convertView.findViewById(AppResources.IdRes.img_brand_tag);
			viewHolder.priceView = (TextView) convertView.findViewById(AppResources.IdRes.tv_price);
			viewHolder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.tv_title);
			viewHolder.originPriceView = (TextView) convertView.findViewById(AppResources.IdRes.tv_origin_price);
			// setFlags replaces all paint flags, so anti-aliasing is set together with
			// strike-through; this is done only at inflation because the paint stays with the
			// recycled view.
			viewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewHolder.tipPeopleNumber = (TextView) convertView.findViewById(AppResources.IdRes.tv_tip_people_number);
			viewHolder.peopleNumberView = (TextView) convertView.findViewById(AppResources.IdRes.tv_people_number);
			viewHolder.tipPeopleNumber2 = (TextView) convertView.findViewById(AppResources.IdRes.tv_tip_people_number);
			viewHolder.timeView = (TextView) convertView.findViewById(AppResources.IdRes.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Unchecked cast; mData is expected to hold the T items passed to the constructor.
		bindItem((T)mData.get(position), viewHolder);

		return convertView;
	}

	public class ViewHolder {
		public View itemView;
		public CustomImageView productImage;
		public TextView titleView;
		public TextView originPriceView;
		public TextView priceView;
		public TextView peopleNumberView;
		public TextView timeView;
		public TextView tipPeopleNumber;
		public TextView tipPeopleNumber2;
		public CustomImageView tagImage;
		public CustomImageView brandTagImage;
		public CustomImageView sellOutImage;

		protected ViewHolder() {
			Class<Hack> hack = Hack.class;
		}
	}

	protected void bindItem(final T item, final ViewHolder viewHolder) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(item.mBeginTime * 1000L);

		viewHolder.timeView.setVisibility(View.VISIBLE);

		// A positive elapsed time since mBeginTime selects the started branch; zero or negative
		// selects the not-started branch.
		if (TimeUtils.elapsedSince(item.mBeginTime) > 0) {
			// Within a started item, a negative value for mEndTime gives a remaining-time
			// countdown; zero or positive shows the closed string.
			if (TimeUtils.elapsedSince(item.mEndTime) < 0) {
				String timeLeft = "剩" + TimeUtils.formatApproxDuration(TimeUtils.elapsedSince(item.mEndTime));
				SpannableString ss = new SpannableString(" " + timeLeft);  //need pre space for fit style of the view
				// The span covers index 0 to 1, so the image replaces the leading space and none
				// of the actual text is hidden.
				ss.setSpan(leftTimeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.timeView.setText(ss);
			} else {
				SpannableString ss = new SpannableString(" " + mActivity.getString(AppResources.StringRes.closed));  //need pre space for fit style of the view
				ss.setSpan(leftTimeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.timeView.setText(ss);
			}

			// peopleNumberView and tipPeopleNumber are made visible again here because the
			// not-started branch hides peopleNumberView, and the row may be a reused one.
			viewHolder.peopleNumberView.setVisibility(View.VISIBLE);
			viewHolder.peopleNumberView.setText(String.valueOf(item.mClickNumber));
			viewHolder.tipPeopleNumber.setVisibility(View.VISIBLE);
			viewHolder.tipPeopleNumber.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.text_main_99));
			viewHolder.tipPeopleNumber.setText("人在抢");
		} else {
			// The same formatter receives the elapsed time since mBeginTime, which is zero or
			// negative in this branch.
			String timeLeft = TimeUtils.formatApproxDuration(TimeUtils.elapsedSince(item.mBeginTime)) + "后开抢";
			SpannableString ss = new SpannableString(" " + timeLeft);  //need pre space for fit style of the view
			ss.setSpan(leftTimeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.timeView.setText(ss);
			viewHolder.peopleNumberView.setVisibility(View.GONE);
			viewHolder.tipPeopleNumber.setText(AppResources.StringRes.coming_soon);
			viewHolder.tipPeopleNumber.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.bg_green));
		}

		// Matching items get newPicSpan on a leading space; the plain setText in the other branch
		// also clears the image from a reused row.
		if (TimeUtils.isSameDay(item.mBeginTime, TimeUtils.elapsedSince(0L))) {
			SpannableString ss = new SpannableString(" " + item.mTitle);  //need pre space for fit style of the view
			ss.setSpan(newPicSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.titleView.setText(ss);
		} else {
			viewHolder.titleView.setText(item.mTitle);
		}

		//活动团，库存为0，但event_type不为show时，显示卖完了
		if (item.mStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
			viewHolder.sellOutImage.setVisibility(View.VISIBLE);
		} else {
			// Set in both branches so a row reused from a sold-out item does not keep the image.
			viewHolder.sellOutImage.setVisibility(View.GONE);
		}

		// Example, if formatPrice yields 12.50: priceStr is ￥12.50, indexOf('.') is 3, and the
		// 24dip bold spans cover indexes 1 to 3 ("12"), leaving the sign and ".50" at the view's
		// own size.
		String priceStr = "￥" + DisplayUtils.formatPrice(item.mPrice, 100);
		SpannableString span = new SpannableString(priceStr);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		int index = priceStr.indexOf('.');
		// With no decimal point, e.g. ￥12, the spans run to the string's length, 3, covering every
		// digit.
		if (index < 0)
			index = priceStr.length();
		span.setSpan(sizeSpan, 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(styleSpan, 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.priceView.setText(span);

		// The original price has no currency sign; its strike-through was already set at
		// inflation.
		viewHolder.originPriceView.setText(DisplayUtils.formatPrice(item.mPriceOri, 100));

		ImageLoader.with(mActivity).load(item.mImage).withDefaults()
				.into(viewHolder.productImage);

		// Uses the same "show" test as the click listener below, which is the opposite of the
		// sold-out condition above.
		if (TextUtils.equals(item.mEventType, "show")) {
			viewHolder.brandTagImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.brandTagImage.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind so it captures this row's current item rather than
		// the item a reused row showed before.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hack = Hack.class;
			}

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// The inherited listener is called first and cannot stop the navigation that
				// follows.
				if (listener != null) {
					listener.onClick(view);
				}
				// "show" items open the brand page with mEId under both mid and event_id, plus
				// mIId; all others open the product detail by mIId and mVId.
				if (TextUtils.equals(item.mEventType, "show")) {
					Intent intent= RouteNavigator.getBrandIntent();
					intent.putExtra("mid", item.mEId);
					intent.putExtra("event_id", item.mEId);
					intent.putExtra("iid", item.mIId);
					PageNavigator.startActivityWithAnim2(mActivity,intent);
				} else {
					PageNavigator.openProductDetail(mActivity, item.mIId, item.mVId);
				}
			}
		});
	}
}
