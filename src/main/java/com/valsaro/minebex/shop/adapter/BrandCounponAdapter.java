/*
 * Shows a brand's coupons as a list of tappable coupon images. Each bound row picks the coupon
 * image from its apply-out flag and status, and shows the amount and minimum spend in whole units.
 * Tapping the image either sends a signed-out user to login or, for an available coupon, passes
 * the coupon to the hosting BrandHomeActivity to receive it.
 */
package com.valsaro.minebex.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.model.BrandCoupon;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券适配器
 */

public class BrandCounponAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by both getItemCount and onBindViewHolder, so it must be set before the
     * RecyclerView asks for items.
     */
    private List<BrandCoupon> coupons;
    /**
     * Host used to open the login page and, through a cast, to receive coupons.
     */
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_coupon, null);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into coupons with no header offset.
        BrandCoupon coupon = coupons.get(position);
        CouponViewHolder couponHolder = (CouponViewHolder) holder;
        // Null entries bind nothing, so the recycled row keeps its old content. Amounts use
        // integer division by 100: denominations 2050 shows "20", and condition 10000 shows
        // "满100可用".
        if (coupon != null) {
            // An apply-out value of 1 wins over status. Otherwise status 0 gets the first image
            // and any other status gets the second.
            if (coupon.mApplyOut == 1) {
                couponHolder.iconView.setImageResource(R.drawable.shop_img_dianpu_quan3);
            } else if (coupon.status == 0) {
                couponHolder.iconView.setImageResource(R.drawable.shop_img_dianpu_quan1);
            } else {
                couponHolder.iconView.setImageResource(R.drawable.shop_img_dianpu_quan2);
            }

            // 优惠金额
            couponHolder.valueView.setText(String.valueOf(coupon.denominations / 100));
            // 使用要求
            couponHolder.requirementView.setText("满" + coupon.condition / 100 + "可用");
            // 点击领取
            couponHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> temp = new HashMap<>();
                    temp.put("coupon_id", coupon.mActivityId);

                    // The login check runs before the status check, so a signed-out user is always
                    // sent to login, whatever the coupon's status.
                    if (!UserSessionManager.hasSession()) {
                        ToastUtils.showShortToast("请先登录");
                        Intent intent = PageNavigator.createLoginIntent(activity);
                        // With a session and a status other than 0, the tap does nothing.
                        PageNavigator.startActivityWithAnim2(activity, intent);
                    } else if (coupon.status == 0) {
                        ((BrandHomeActivity) activity).receiveCoupon(coupon);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }


    final class CouponViewHolder extends RecyclerView.ViewHolder {

        private BrandCounponAdapter adapter;
        ImageView iconView;
        TextView valueView;
        TextView requirementView;

        /**
         * Looks up the three child views once, so binds only set content.
         */
        public CouponViewHolder(View itemView) {
            super(itemView);
            adapter = BrandCounponAdapter.this;
            iconView = itemView.findViewById(R.id.iv_shop_counp_bg);
            valueView = itemView.findViewById(R.id.tv_counp_value);
            requirementView = itemView.findViewById(R.id.tv_coupon_requirement);
        }
    }
}
