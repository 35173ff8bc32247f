/*
 * Renders coupon rows and reuses a holder for each recycled row view. A display status is derived
 * from the coupon's type, its stored status and the optional order total in totalFee. That status
 * chooses the right-panel background, the used or overdue stamp, the text colors, the receive
 * badge for TalentCoupon items and the tap behaviour. setStatusFilter changes totalFee and redraws
 * the list, so the same data can be shown against a new order total.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/*
 * 优惠券adapter
 */
public class CouponAdapter extends BaseDataAdapter<Coupon> {
    /**
     * Badge text colors: the first marks a talent coupon that can still be received, the second
     * one that is received or fully claimed.
     */
    private static final int COLOR_RECEIVABLE = Color.parseColor("#6b6a10");
    private static final int COLOR_RECEIVED = Color.parseColor("#fbfbfb");

    /**
     * Receives taps on active rows, and on greyed rows of any kind except plain coupons that show
     * the tip toast.
     */
    private CouponClickListener clickListener;

    /**
     * Order total in cents that plain coupons are checked against; -1 checks nothing.
     */
    private int totalFee = -1;

    /**
     * Caches a row's child views; receivedView is looked up only when the row is first inflated
     * for a TalentCoupon.
     */
    private class CouponItemHolder {
		public TextView pointView;
		public TextView descView;
		public TextView serialView;
		public TextView timeView;
		public View rightPanel;
		public TextView categoryView;
		public ImageView imageView;
		public View rootView;

        // for talent coupon
        public TextView receivedView;
		
		
	}
	
	public interface CouponClickListener{
		public void onClick(Coupon coupon);
	}

	public CouponAdapter(Activity activity, List<Coupon> data) 
	{
		super(activity, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Coupon coupon = mData.get(position);
		final int status;
		CouponItemHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_coupon, null);
			
			holder = new CouponItemHolder();
			holder.rootView = convertView;
			holder.pointView = (TextView) convertView.findViewById(R.id.tv_coupon_point);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
			holder.serialView = (TextView)convertView.findViewById(R.id.tv_coupon_id);
			holder. timeView  = (TextView) convertView.findViewById(R.id.tv_coupon_time);
			holder.rightPanel = convertView.findViewById(R.id.rl_right);
			holder.categoryView = (TextView)convertView.findViewById(R.id.tv_app_category);
			holder.imageView = (ImageView)convertView.findViewById(R.id.iv_coupon_img);

            // Talent rows show the receive badge and use smaller point and description text.
            if (coupon instanceof TalentCoupon) {
                holder.receivedView = (TextView) convertView.findViewById(R.id.tv_received);
                holder.receivedView.setVisibility(View.VISIBLE);

                // 约定：TalentCoupon部分UI显示与Coupon有所不同
                holder.pointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }

			convertView.setTag(holder);
		} 
		else
		{
			holder = (CouponItemHolder) convertView.getTag();
		}
		
		if(coupon instanceof TalentCoupon) {
            // Shifting by 30 keeps talent codes apart from plain ones: 0 stays 0 (receivable), 1
            // becomes 1073741824 (received), and 2 overflows to Integer.MIN_VALUE (all claimed).
            status = coupon.status<<30;
        } else if (totalFee >= 0 && coupon.status == Coupon.STATUS_NOT_USED && coupon.condition > totalFee) {
            // Below the coupon's spending condition: shown inactive, and a tap shows its tip.
            status = -1;
        } else {
            status = coupon.status;
        }
		
		holder.serialView.setText(String.valueOf(coupon.serial_number));
		
		// denominations is in cents and integer division drops the fraction: 1050 shows as "￥10".
		holder.pointView.setText("￥" + String.valueOf(coupon.denominations / 100));
		holder.descView.setText(coupon.tip);
		holder.timeView.setText(AppUtils3.formatDateTimeDot(coupon.start_time) + "-"
                + AppUtils3.formatDateTimeDot(coupon.end_time));
		holder.imageView.setVisibility(View.GONE);

        String category = coupon.app_category != null ? coupon.app_category : "";
		
		// A recycled row may still carry the previous coupon's listener, so it is cleared before a
		// new one is set.
		holder.rootView.setOnClickListener(null);

        // The active branch: plain status 0 or 4, or talent receivable (0) or received
        // (1073741824).
        if (status == 0 || status == 4
                || status == 0 || status == 1073741824)
		{
			// For plain coupons the right panel follows useType: "brand" gets its own background,
			// and all other types share coupons2.
			if(!(coupon instanceof TalentCoupon)) {
                if ("coupon".equals(coupon.useType)
                        || "ctc".equals(coupon.useType)) {
                    holder.rightPanel.setBackgroundResource(R.drawable.coupons2);
                } else if ("brand".equals(coupon.useType)) {
                    holder.rightPanel.setBackgroundResource(R.drawable.coupons3);
                } else {
                    holder.rightPanel.setBackgroundResource(R.drawable.coupons2);
                }
            } else {
                holder.rightPanel.setBackgroundResource(R.drawable.coupons2);
                if (0 == status) {
                    // 状态：可领取
                    holder.receivedView.setText("领取");
                    holder.receivedView.setTextColor(COLOR_RECEIVABLE);
                    holder.receivedView.setBackgroundResource(R.drawable.corner_coupons_receivable);
                } else if (1073741824 == status) {
                    // 状态：已领取
                    holder.receivedView.setText("已领取");
                    holder.receivedView.setTextColor(COLOR_RECEIVED);
                    holder.receivedView.setBackgroundResource(R.drawable.corner_coupons_received);
                }
            }

			 holder.rootView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(coupon);
                    }
                }
			 });
			
			 holder.categoryView.setText(category);
			 holder.categoryView.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
			 holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
			 
		} else
		{
			// Every other status gets the grey panel and grey text below, including -1 from the
			// total check and all-claimed talent coupons.
			holder.rightPanel.setBackgroundResource(R.drawable.coupons_grey);

			holder.rootView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    if (clickListener != null)
                    {
                        clickListener.onClick(coupon);
                    }
                }
			 });

			if(!(coupon instanceof TalentCoupon)) {
                // Plain status 1 shows the used stamp and 2 the overdue stamp; any other status,
                // such as -1, replaces the listener so a tap shows the coupon's tip instead.
                if (status == 1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.img_quan_used);
                } else if (status == 2) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.img_quan_overdue);
                } else {
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(coupon.tip);
                        }
                    });
                }
            } else {
                // Only the all-claimed talent status gets a badge in this branch.
                if (Integer.MIN_VALUE == status) {
                    // 状态：领完
                    holder.receivedView.setText("已领完");
                    holder.receivedView.setTextColor(COLOR_RECEIVED);
                    holder.receivedView.setBackgroundResource(R.drawable.corner_coupons_received);
                }
            }

            if ("brand".equals(coupon.useType)) {
    			holder.categoryView.setText(category);
    		} else {
                holder.categoryView.setText(category);
            }

			holder.categoryView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
			holder.timeView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
		}

        return convertView;
	}

    /**
     * The listener is read when a row is tapped, so it can be set after the rows are drawn.
     */
    public void setClickListener(CouponClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Plain unused coupons whose condition exceeds totalFee (cents) are shown as not usable.
     */
    public void setStatusFilter(int totalFee) {
        // Example: totalFee 5000 with an unused plain coupon whose condition is 8000 gives status
        // -1, so it is drawn grey and a tap shows its tip.
        this.totalFee = totalFee;
        // Redraws the visible rows so the new total applies at once.
        notifyDataSetChanged();
    }
}
