/*
 * Binds Coupon objects to list rows, including TalentCoupon entries that also show a claim label.
 * getView reuses recycled rows through a holder kept in the view tag. It folds each coupon's
 * status into one int and then applies one of two styles: a grey background for statuses outside a
 * small set, and the other style otherwise. Taps go to the listener set with setListener. The
 * exception is unavailable normal coupons that are neither used nor overdue, whose taps show the
 * coupon tip as a toast.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;

import java.util.List;

public class CouponAdapter extends BaseDataAdapter<Coupon> {

	/**
	 * Parsed once when the class loads. COLOR_RECEIVABLE colours the claim label and COLOR_LIGHT
	 * colours the two claimed labels.
	 */
	private static final int COLOR_RECEIVABLE = Color.parseColor("#6b6a10");
	private static final int COLOR_LIGHT = Color.parseColor("#fbfbfb");

	private int mode;

	private CouponClickListener listener;

	/**
	 * Caches the child views of one row and is stored as the row's tag, so recycled rows skip
	 * findViewById; receivedView is looked up only when the row is first inflated for a
	 * TalentCoupon.
	 */
	private class ViewHolder {
		public View itemView;
		public TextView pointView;
		public TextView descView;
		public TextView subDescView;
		public TextView timeView;
		public View rightArea;
		public TextView categoryView;
		public ImageView imageView;
		public TextView receivedView;
	}

	public CouponAdapter(Activity activity, List<Coupon> list) {
		super(activity, list);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Builds or refreshes one row for the coupon at position i. Every per-coupon property is set
	 * again on each call, because a recycled view still shows whatever the previous coupon left on
	 * it.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup){
		final Coupon coupon = mData.get(i);
		final ViewHolder holder;
		// Talent-only setup, meaning the visible received label and the 18sp and 11sp text sizes,
		// happens only here at inflation, not on reuse.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.trade_item_coupon, null);
			holder = new ViewHolder();
			holder.itemView = view;
			holder.pointView = (TextView) view.findViewById(R.id.tv_coupon_point);
			holder.descView = (TextView) view.findViewById(R.id.tv_coupon_desc);
			holder.subDescView = (TextView) view.findViewById(R.id.tv_sub_desc);
			holder.timeView = (TextView) view.findViewById(R.id.tv_coupon_time);
			holder.rightArea = view.findViewById(R.id.rl_right);
			holder.categoryView = (TextView) view.findViewById(R.id.tv_app_category);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_coupon_img);
			if (coupon instanceof TalentCoupon) {
				holder.receivedView = (TextView) view.findViewById(R.id.tv_received);
				holder.receivedView.setVisibility(View.VISIBLE);
				holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// talent coupon statuses are shifted so they don't collide with normal coupon statuses
		final int status;
		if (coupon instanceof TalentCoupon) {
			// For example, a talent status of 1 becomes 1 << 30 = 1073741824, and 2 becomes 2 <<
			// 30, which overflows to Integer.MIN_VALUE; 0 stays 0.
			status = coupon.status << 30;
		} else {
			status = coupon.status;
		}
		holder.pointView.setText(UiUtils.formatDivisionTrimmed(coupon.denominations, 100));
		// Normal coupons with status 0 or 4, and talent coupons with raw status 0 or 1, take the
		// else branch. Any other status shows a threshold line built from condition with divisor
		// 100 and moves tip into the sub line.
		if (status != 0 && status != 4 && status != 0 && status != 1073741824) {
			holder.descView.setText("满" + UiUtils.formatDivisionTrimmed(coupon.condition, 100) + "使用");
			holder.subDescView.setVisibility(View.VISIBLE);
			holder.subDescView.setText(coupon.tip);
		} else {
			holder.descView.setText(coupon.tip);
			holder.subDescView.setVisibility(View.GONE);
		}
		holder.timeView.setText("有效期：" + AppUtils3.formatDateTime(coupon.start_time) + "-" + AppUtils3.formatDateTime(coupon.end_time));
		// Hidden by default so that a stamp from a recycled row only appears when status 1 or 2
		// sets it again below.
		holder.imageView.setVisibility(View.GONE);
		// A null app_category is shown as empty text.
		final String app_category;
		if (coupon.app_category != null) {
			app_category = coupon.app_category;
		} else {
			app_category = "";
		}
		// Cleared first because a recycled row still holds the listener bound to its previous
		// coupon.
		holder.itemView.setOnClickListener(null);
		// Same status test as above, so the threshold text layout and the grey style always appear
		// together.
		if (status != 0 && status != 4 && status != 0 && status != 1073741824) {
			// unavailable coupon: grey style
			holder.rightArea.setBackgroundResource(R.drawable.trade_coupons_grey);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(coupon);
					}
				}
			});
			// For normal coupons, 1 shows the used stamp and 2 the overdue stamp. Any other status
			// here replaces the listener set just above with one that toasts the tip instead of
			// calling the listener.
			if (!(coupon instanceof TalentCoupon)) {
				if (status == 1) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.trade_img_quan_used);
				} else if (status == 2) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.trade_img_quan_overdue);
				} else {
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showToast(coupon.tip);
						}
					});
				}
			} else {
				// Only talent raw status 2, which the shift turns into Integer.MIN_VALUE, gets the
				// 已领完 label in this branch.
				if (status == Integer.MIN_VALUE) {
					holder.receivedView.setText("已领完");
					holder.receivedView.setTextColor(COLOR_LIGHT);
					holder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_received);
				}
			}
			if ("brand".equals(coupon.useType)) {
				holder.categoryView.setText(app_category);
			} else {
				holder.categoryView.setText(app_category);
			}
			holder.categoryView.setTextColor(Color.parseColor("#8F8F8F"));
			holder.descView.setTextColor(Color.parseColor("#8F8F8F"));
		} else {
			if (!(coupon instanceof TalentCoupon)) {
				if ("coupon".equals(coupon.useType) || "ctc".equals(coupon.useType)) {
					holder.rightArea.setBackgroundResource(R.drawable.trade_coupons2);
				} else if ("brand".equals(coupon.useType)) {
					holder.rightArea.setBackgroundResource(R.drawable.trade_coupons2);
				} else {
					holder.rightArea.setBackgroundResource(R.drawable.trade_coupons2);
				}
	   		} else {
				holder.rightArea.setBackgroundResource(R.drawable.trade_coupons2);
				// Talent raw status 0 gets the 领取 label in COLOR_RECEIVABLE; raw status 1, shifted
				// to 1073741824, gets 已领取 in COLOR_LIGHT.
				if (status == 0) {
					holder.receivedView.setText("领取");
					holder.receivedView.setTextColor(COLOR_RECEIVABLE);
                    holder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_receivable);
                } else if (status == 1073741824) {
					holder.receivedView.setText("已领取");
					holder.receivedView.setTextColor(COLOR_LIGHT);
					holder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_received);
				}
			}
			// In this branch every row, normal or talent, forwards taps. With no listener set, a
			// tap does nothing.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(coupon);
					}
				}
			});
			holder.categoryView.setText(app_category);
			holder.categoryView.setTextColor(Color.parseColor("#3D3D3D"));
			holder.descView.setTextColor(Color.parseColor("#FF7B33"));
		}
		return view;
	}

	/**
	 * The click handlers read listener when the tap happens, so a listener set after rows are
	 * bound still receives the taps.
	 */
	public void setListener(CouponClickListener listener) {
		this.listener = listener;
	}

    /**
     * Receives the tapped coupon from row clicks in either style.
     */
    public interface CouponClickListener {
		void onClick(Coupon coupon);
	}
}
