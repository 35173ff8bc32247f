/*
 * Wraps the coupon chosen in the sheet for EventBus delivery. A null coupon stands for choosing no
 * coupon.
 */
package com.calnerex.beidai.coupon.a;

import com.calnerex.beidai.coupon.model.Coupon;

public final class CouponSelectedEvent {

    private Coupon coupon;

    public CouponSelectedEvent(Coupon coupon) {
        this.coupon = coupon;
    }

}
