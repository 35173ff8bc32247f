/*
 * Handles "coupon" by opening the coupon page through UserIntentHelper.openCoupon, which is
 * skipped when needJumpToLogin returns true; none of the ad's fields are read.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CouponJumpHandler extends AdHandler {
    public static String jumpType = "coupon";

    @Override
    public void handle(Ads ads, Context context) {
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            UserIntentHelper.openCoupon((Activity) context);
        }
    }
}
