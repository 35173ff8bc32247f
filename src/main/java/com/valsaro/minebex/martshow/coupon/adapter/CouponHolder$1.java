/*
 * Click handler set on a store coupon's claim area only while the coupon's status is apply.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;

import com.valsaro.minebex.martshow.coupon.model.StoreModel;

final class CouponHolder$1 implements View.OnClickListener {
    private CouponHolder holder;
    private CouponAdapter.OnCouponClickListener listener;
    private StoreModel coupon;

    CouponHolder$1(CouponHolder this$0, CouponAdapter.OnCouponClickListener l, StoreModel coupon) {
        this.holder = this$0;
        this.listener = l;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View v) {
        // Reports the StoreModel's activity id and coupon type to the adapter's listener, which
        // must not be null.
        this.listener.onCouponClick(this.coupon.mActivityId, this.coupon.mCouponType);
    }
}
