/*
 * Opens the product detail page for one coupon row in the free-coupon dialog, using the first
 * product attached to that coupon.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.PageNavigator;

final class CouponItemClickListener implements View.OnClickListener {
    private FreeCouponHelper helper;
    private Coupon coupon;

    CouponItemClickListener(FreeCouponHelper helper, Coupon coupon) {
        this.helper = helper;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View view) {
        // A coupon with no products does nothing on click. The helper's context is cast to
        // Activity, so it must be an Activity.
        if (coupon.couponProducts != null && !coupon.couponProducts.isEmpty()) {
            PageNavigator.openProductDetail(((Activity) helper.context), coupon.couponProducts.get(0).iid, 0);
        }
    }
}
