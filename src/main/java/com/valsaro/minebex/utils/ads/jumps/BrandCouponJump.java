/*
 * Handles an ad by starting BrandCouponActivity through UserNavigator.startActivityWithAnim2; no
 * login check is made and the Ads fields are not read.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.wallet.BrandCouponActivity;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BrandCouponJump extends AdHandler {
    public static String TYPE = "coupon_brand";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, BrandCouponActivity.class);
        // The cast requires the context to be an Activity, or a ClassCastException is thrown.
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
