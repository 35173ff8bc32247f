/*
 * Holds the views of one store coupon row, inflated from martshow_coupon_bottom_item and bound by
 * ButterKnife in the constructor. The three colors are resolved once per holder, so the adapter
 * can restyle the row by status without looking up resources on each bind. setTextColors and
 * setUserTypeStyle apply those colors, and setPriceText formats the amount.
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

public class CouponHolder extends RecyclerView.ViewHolder {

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
    @BindView(R2.id.divider)
    View mDivider;
    int mHighlightColor;
    int mSecondaryColor;
    int mAlertColor;

    private CouponHolder(View view, Context ctx) {
        super(view);
        ButterKnife.bind(this, view);
        mHighlightColor = ContextCompat.getColor(ctx, R.color.color_FF1A1A);
        mSecondaryColor = ContextCompat.getColor(ctx, R.color.text_main_99);
        mAlertColor = ContextCompat.getColor(ctx, R.color.color_FFCC0000);
    }

    /**
     * Negative amounts are clamped to 0 first. The amount and 100 are then passed to
     * AppUtils3.formatTrimmedDecimal, and the result is prefixed with the ¥ sign. The sign (index
     * 0 to 1) is set to 18dp, and if the text holds a '.', everything from the dot to the end is
     * set to 18dp too: for "¥12.5" the dot is at index 3 and the length is 5, so ".5" is resized.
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
     * Also paints the divider's background, so the divider takes the same color as the text.
     */
    final void setTextColors(int color) {
        mTvPrice.setTextColor(color);
        mTvPromotion.setTextColor(color);
        mTvData.setTextColor(color);
        mDivider.setBackgroundColor(color);
        mPromotionLongTip.setTextColor(color);
    }

    final void setUserTypeStyle(int textColor, int drawable) {
        mTvCouponUserType.setTextColor(textColor);
        mTvCouponUserType.setBackgroundResource(drawable);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    public static CouponHolder createHolder(Context ctx, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View view = layoutInflater.inflate(R.layout.martshow_coupon_bottom_item, parent, false);
        return new CouponHolder(view, ctx);
    }

}
