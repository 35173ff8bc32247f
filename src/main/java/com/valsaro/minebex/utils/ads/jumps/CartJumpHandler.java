/*
 * Sends the "cart" jump type to the cart tab via UserIntentHelper.jumpToCartTab, ignoring the ad
 * and requiring the context to be an Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CartJumpHandler extends AdHandler {
    public static String jumpType = "cart";

    @Override
    public void handle(Ads ad, Context context) {
        UserIntentHelper.jumpToCartTab((Activity) context);
    }
}
