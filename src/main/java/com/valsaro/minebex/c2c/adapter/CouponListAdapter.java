/*
 * Fills list rows with coupons, reusing each row's views through a holder stored in the row's tag.
 * Each row shows the amount in yuan with mixed text sizes, a tip, a validity date range, and a
 * button whose text, colour and background depend on the coupon's status. Only a status-0 coupon
 * gets a click handler, which forwards the coupon to the listener given through setListener.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CouponListAdapter extends BaseListAdapter<TalentCoupon> {
    private static final int availableColor = Color.parseColor("#ff4965");
    private static final int unavailableColor = Color.parseColor("#cecece");
    private CouponClickListener listener;

    /**
     * Receives the coupon whose button was tapped.
     */
    public interface CouponClickListener {
        void onClick(Coupon coupon);
    }

    public CouponListAdapter(Activity activity, List<TalentCoupon> list) {
        super(activity, list);
        Class<Hack> c = Hack.class;
    }

    /**
     * Caches a row's text views so recycled rows skip the findViewById lookups.
     */
    private class CouponHolder {
        /**
         * 面额
         */
        public TextView price;

        /**
         * 描述
         */
        public TextView desc;

        /**
         * 使用时限
         */
        public TextView time;

        /**
         * 按钮
         */
        public TextView button;

        private CouponHolder() {
            Class<Hack> c = Hack.class;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = mData.get(position);
        CouponHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_layout_item_coupon, parent, false);
            holder = new CouponHolder();
            holder.price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.button = (TextView) convertView.findViewById(R.id.tv_coupon_get);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        int status = coupon.status;

        // denominations is in hundredths of a yuan: 500 becomes 5.0, then 5.0元.
        String price = coupon.denominations / 100.0 + "元";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(price);
        // For 5.0元 the dot is at index 1, so the digits before it are drawn at 16dp and the dot at
        // 11dp; the text after the dot gets no size span.
        int diviIndex = price.indexOf(".");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, diviIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(11, true), diviIndex, diviIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(spannableStringBuilder);
        String desc = coupon.tip;
        holder.desc.setText(desc);
        // Both dates are formatted as yyyy-MM-dd and joined with a hyphen after the label.
        String time = "有效期：" + TimeUtils.formatWithPattern("yyyy-MM-dd", coupon.start_time) + "-" + TimeUtils.formatWithPattern("yyyy-MM-dd", coupon.end_time);
        holder.time.setText(time);
        // A recycled row may still carry the handler from a claimable coupon, so it is cleared
        // before the status decides whether to set a new one.
        holder.button.setOnClickListener(null);
        // Status 0 gets the claim text, red colour and a click handler; 1 and 2 share the grey
        // colour and received background and take no clicks.
        if (status == 0) {
            holder.button.setText("立即领取");
            holder.button.setTextColor(availableColor);
            holder.button.setBackgroundResource(R.drawable.c2c_coupon_item_available);
            holder.button.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> c = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Taps do nothing until setListener has been called.
                    if (listener != null) {
                        listener.onClick(coupon);
                    }
                }
            });
        } else if (status == 1) {
            holder.button.setText("已领取");
            holder.button.setTextColor(unavailableColor);
            holder.button.setBackgroundResource(R.drawable.c2c_coupon_item_received);
        } else if (status == 2) {
            holder.button.setText("领光了");
            holder.button.setTextColor(unavailableColor);
            holder.button.setBackgroundResource(R.drawable.c2c_coupon_item_received);
        }
        return convertView;
    }

    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }
}
