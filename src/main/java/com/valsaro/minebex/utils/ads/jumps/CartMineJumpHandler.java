/*
 * Handles "cart_mine" by calling jumpToCartPage, the page call rather than the tab call used by
 * the "cart" handler; none of the ad's fields are read.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CartMineJumpHandler extends AdHandler {
    public static String jumpType = "cart_mine";

    @Override
    public void handle(Ads ad, Context context) {
        UserIntentHelper.jumpToCartPage((Activity) context);
    }
}
