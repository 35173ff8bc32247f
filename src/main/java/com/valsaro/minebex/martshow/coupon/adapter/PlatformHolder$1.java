/*
 * Click handler set on a platform coupon's claim area only while the coupon's status is apply.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;

import com.valsaro.minebex.martshow.coupon.model.PlatformModel;

final class PlatformHolder$1 implements View.OnClickListener {
    private PlatformHolder holder;
    private CouponAdapter.OnCouponClickListener listener;
    private PlatformModel coupon;

    PlatformHolder$1(PlatformHolder this$0, CouponAdapter.OnCouponClickListener l, PlatformModel coupon) {
        this.holder = this$0;
        this.listener = l;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View v) {
        // Reports the PlatformModel's activity id and coupon type to the adapter's listener, which
        // must not be null.
        this.listener.onCouponClick(this.coupon.mActivityId, this.coupon.mCouponType);
    }
}
