/*
 * Backs a ListView of talent coupons: it recycles row views through a tag-held holder, shows the
 * coupon amount with a styled integer part, its tip and validity dates, and sets the claim button
 * according to status. Only unclaimed coupons, status 0, get a click handler, which forwards the
 * coupon to the listener given through setListener. Statuses 1 and 2 show greyed received or
 * sold-out states.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class CouponAdapter extends BaseDataAdapter<TalentCoupon> {

    /**
     * Colors are parsed once at class load and shared by every row.
     */
    private static final int highlightColor = Color.parseColor("#ff4965");
    private static final int disabledColor = Color.parseColor("#cecece");

    private OnCouponClickListener listener;

    public CouponAdapter(Activity activity, List<TalentCoupon> datas) {
        super(activity, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TalentCoupon coupon = mData.get(position);
        CouponViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).
                    inflate(R.layout.c2c_layout_item_coupon, parent, false);
            viewHolder = new CouponViewHolder();
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            viewHolder.actionView = (TextView) convertView.findViewById(R.id.tv_coupon_get);

            // The holder is kept on the row view so a recycled convertView skips the findViewById
            // calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        int status = coupon.status;

        final int amount = coupon.denominations;
        // denominations is in hundredths, so 500 becomes "5.0元" and 1250 becomes "12.5元".
        String priceString = String.valueOf(amount / 100.0) + "元";
        SpannableStringBuilder priceStyle = new SpannableStringBuilder(priceString);
        // The dot position splits the text: the integer part gets 16 sp and the dot itself 11 sp,
        // so for "5.0元" the span covers "5" at 16 sp and "." at 11 sp, and the rest keeps the
        // TextView's size.
        int decimalDotPos = priceString.indexOf(".");
        priceStyle.setSpan(new AbsoluteSizeSpan(16, true), 0, decimalDotPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStyle.setSpan(new AbsoluteSizeSpan(11, true), decimalDotPos, decimalDotPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.amountView.setText(priceStyle);
        viewHolder.descView.setText(coupon.tip);
        viewHolder.timeView.setText("有效期：" + TimeUtils.formatWithPattern("yyyy-MM-dd", coupon.start_time)
                + "-" + TimeUtils.formatWithPattern("yyyy-MM-dd", coupon.end_time));

        // 防止复用
        viewHolder.actionView.setOnClickListener(null);
        // A status other than 0, 1 or 2 leaves the text, color and background the recycled row
        // already had, with no listener.
        if (status == 0) {
            viewHolder.actionView.setText("立即领取");
            viewHolder.actionView.setTextColor(highlightColor);
            viewHolder.actionView.setBackgroundResource(R.drawable.c2c_coupon_item_available);
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, not at bind time, so
                    // setListener also affects rows already on screen.
                    if (listener != null) {
                        listener.onClick(coupon);
                    }
                }
            });
        } else if (status == 1) {
            viewHolder.actionView.setText("已领取");
            viewHolder.actionView.setTextColor(disabledColor);
            viewHolder.actionView.setBackgroundResource(R.drawable.c2c_coupon_item_received);
        } else if (status == 2) {
            viewHolder.actionView.setText("领光了");
            viewHolder.actionView.setTextColor(disabledColor);
            viewHolder.actionView.setBackgroundResource(R.drawable.c2c_coupon_item_received);
        }

        return convertView;
    }

    public void setListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    private class CouponViewHolder {
        public TextView amountView;
        public TextView descView;
        public TextView timeView;
        public TextView actionView;
    }

    /**
     * The callback takes a Coupon and is handed the TalentCoupon of the row that was tapped.
     */
    public interface OnCouponClickListener {
        void onClick(Coupon coupon);
    }
}
