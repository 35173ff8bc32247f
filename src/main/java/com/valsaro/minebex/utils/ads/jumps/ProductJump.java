/*
 * Handles an ad by opening the product whose id is parsed from ads.desc.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ProductJump extends AdHandler {
    public static String TYPE = "product";

    @Override
    public final void handle(Ads ads, Context context) {
        try {
            // A desc of "123" opens product 123; a non-numeric or null desc is caught, and nothing
            // opens.
            UserNavigator.openTuanProductById((Activity) context, Integer.parseInt(ads.desc));
        } catch (NumberFormatException e) {
        }
    }
}
