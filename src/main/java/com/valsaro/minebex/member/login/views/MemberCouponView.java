/*
 * Coupon banner that shows the seller's coupon tip as HTML, or hides itself when the tip is empty.
 * The check runs once, at construction, so later changes to the tip are not reflected.
 */
package com.valsaro.minebex.member.login.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.SellerConfig;

public class MemberCouponView extends LinearLayout {
    public MemberCouponView(Context context) {
        this(context, null);
    }

    public MemberCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MemberCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching, so the child can be filled before addView; it is added even
        // when the banner is GONE.
        View view = LayoutInflater.from(context).inflate(R.layout.member_coupon_message_layout, this, false);
        TextView tvCouponMessage = (TextView) view.findViewById(R.id.tv_coupon_message);

        if (TextUtils.isEmpty(SellerConfig.getCouponTip())) {
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
            // The tip is read again here and rendered through Html.fromHtml, so it may contain
            // markup.
            tvCouponMessage.setText(Html.fromHtml(SellerConfig.getCouponTip()));
        }
        addView(view);
    }
}
