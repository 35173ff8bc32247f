/*
 * Binds each coupon to a recycled row whose views are cached in a ViewHolder stored as the row's
 * tag. Status 0 picks the red background and a two-tone palette, and any other status grays the
 * whole card. Because rows are reused, every bind resets the colors, text, arrow visibility and
 * click handler, so nothing leaks over from the coupon shown before.
 */
package com.valsaro.minebex.module.wallet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.AppUtils2;

import java.util.List;

/**
 * 现金券列表：可用的券标红，其余置灰；品牌券与 c2c 券显示箭头，点击交给 OnCouponClickListener
 */
public class CouponAdapter extends BaseListAdapter<Coupon> {

	/**
	 * May be null; clicks on eligible rows are then ignored.
	 */
	private OnCouponClickListener couponClickListener;

	public CouponAdapter(Activity activity, List<Coupon> coupons) {
		super(activity, coupons);
	}

	public void setOnCouponClickListener(OnCouponClickListener listener) {
		couponClickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly rather than through getItem, so an invalid position throws here.
		final Coupon coupon = mData.get(position);
		ViewHolder holder;
		// Views are looked up only when the row is first inflated; reused rows get them from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_cash_coupon, parent, false);
			holder = new ViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.lv_item_cash_coupon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_name);
			holder.describeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_describe);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_price);
			holder.eventText = (TextView) convertView.findViewById(R.id.tv_cash_coupon_event);
			holder.symbolText = (TextView) convertView.findViewById(R.id.tv_cash_symbol);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_cash_coupon_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int mainColor;
		int subColor;
		// Only status 0 gets the highlighted look; every other value falls into the gray branch.
		if (coupon.status == 0) {
			holder.container.setBackgroundResource(R.drawable.bg_mycash_red);
			mainColor = mActivity.getResources().getColor(R.color.bg_red);
			subColor = mActivity.getResources().getColor(R.color.text_main_66);
			holder.describeText.setTextColor(mActivity.getResources().getColor(R.color.favor_black));
		} else {
			holder.container.setBackgroundResource(R.drawable.bg_mycash_gray);
			mainColor = mActivity.getResources().getColor(R.color.text_main_99);
			// Using one color for both roles makes all text on an unusable coupon the same gray.
			subColor = mainColor;
			holder.describeText.setTextColor(mainColor);
		}
		holder.nameText.setTextColor(mainColor);
		holder.priceText.setTextColor(mainColor);
		holder.symbolText.setTextColor(mainColor);
		holder.eventText.setTextColor(subColor);
		holder.timeText.setTextColor(subColor);

		holder.nameText.setText(coupon.subTitle);
		holder.describeText.setText(coupon.tip);
		// The stored amount is divided by 100 before display.
		holder.priceText.setText(String.valueOf(coupon.denominations / 100));
		holder.eventText.setText(coupon.app_category);
		holder.timeText.setText("有效期：" + AppUtils2.formatDateTime(coupon.start_time) + "-"
				+ AppUtils2.formatDateTime(coupon.end_time));

		// TextUtils.equals handles a null useType without throwing.
		if (TextUtils.equals("brand", coupon.useType) || TextUtils.equals("c2c_coupon", coupon.useType)) {
			holder.arrowImage.setVisibility(View.VISIBLE);
			// A new listener is made on each bind so it holds this row's coupon and not the coupon
			// the view last showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (couponClickListener != null) {
						couponClickListener.onClick(coupon);
					}
				}
			});
		} else {
			holder.arrowImage.setVisibility(View.GONE);
			// Clears the handler a reused row may still have from an eligible coupon.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout container;
		TextView nameText;
		TextView describeText;
		TextView timeText;
		TextView priceText;
		TextView eventText;
		TextView symbolText;
		ImageView arrowImage;
	}
}
