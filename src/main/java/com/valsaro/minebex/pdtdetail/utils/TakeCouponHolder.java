/*
 * A mutable holder pairing a coupon request with the id of the coupon being claimed.
 */
package com.valsaro.minebex.pdtdetail.utils;

import com.valsaro.minebex.pdtdetail.request.TakeCouponRequest;

public final class TakeCouponHolder {

    public TakeCouponRequest couponRequest;

    public String pendingCouponId;
}
