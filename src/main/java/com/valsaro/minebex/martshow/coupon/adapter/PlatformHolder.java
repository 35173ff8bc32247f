/*
 * Holds the views of one platform coupon row, inflated from martshow_coupon_bottom_item_platform
 * and bound by ButterKnife in the constructor. It mirrors the store coupon holder but adds an
 * extra text field, has no divider, and resolves a single white color once per holder. The adapter
 * restyles these rows by alpha and status image rather than by switching colors.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.utils.AppUtils3;

public class PlatformHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_coupon_user_type)
    TextView mTvCouponUserType;
    @BindView(R2.id.tv_promotion)
    TextView mTvPromotion;
    @BindView(R2.id.long_tip)
    TextView mPromotionLongTip;
    @BindView(R2.id.tv_date)
    TextView mTvData;
    @BindView(R2.id.rl_coupon_get)
    RelativeLayout mRlCouponGet;
    @BindView(R2.id.tv_take_coupon)
    TextView mTvGetCoupon;
    @BindView(R2.id.iv_status)
    ImageView mIvStatus;
    @BindView(R2.id.tv_ext)
    TextView mTvExt;
    int mWhiteColor;

    private PlatformHolder(View view, Context ctx) {
        super(view);
        ButterKnife.bind(this, view);
        mWhiteColor = ContextCompat.getColor(ctx, R.color.white);
    }

    /**
     * Uses the same formatting as the store holder: negative amounts become 0, and both the ¥ sign
     * and any part from the '.' to the end are set to 18dp. For "¥3.05" the dot is at index 2 and
     * the length is 5, so ".05" is resized.
     */
    static void setPriceText(TextView tvPrice, int price) {
        price = price < 0 ? 0 : price;
        String priceString = "\u00A5" + AppUtils3.formatTrimmedDecimal(price, 100);
        SpannableStringBuilder mSpannableStr = new SpannableStringBuilder(priceString);
        mSpannableStr.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (priceString.indexOf(".") != -1) {
            int index = priceString.indexOf(".");
            int length = priceString.length();
            mSpannableStr.setSpan(new AbsoluteSizeSpan(18, true), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(mSpannableStr);
    }

    /**
     * Unlike the store holder, this also colors the claim text and leaves out any divider.
     */
    final void setTextColors(int color) {
        mTvPrice.setTextColor(color);
        mTvPromotion.setTextColor(color);
        mTvData.setTextColor(color);
        mTvGetCoupon.setTextColor(color);
        mPromotionLongTip.setTextColor(color);
    }

    public static PlatformHolder createHolder(Context ctx, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater
                .from(ctx);
        // Not attached to the parent; RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(
                R.layout.martshow_coupon_bottom_item_platform,
                parent, false);
        PlatformHolder couponViewHolder = new PlatformHolder(view, ctx);
        return couponViewHolder;
    }
}
