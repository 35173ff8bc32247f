/*
 * Handles an ad by calling UserNavigator.openCart on the context cast to Activity, without reading
 * the Ads fields or checking login first.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CartMineJump extends AdHandler {
    public static String TYPE = "cart_mine";

    @Override
    public final void handle(Ads ads, Context context) {
        UserNavigator.openCart((Activity) context);
    }
}
