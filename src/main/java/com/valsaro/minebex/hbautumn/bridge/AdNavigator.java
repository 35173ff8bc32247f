/*
 * Lets the rendering library open a target by wrapping it in an Ads object and handing it to
 * AdRouter, so page links follow the app's ad routing.
 */
package com.valsaro.minebex.hbautumn.bridge;

import android.content.Context;

import com.minebex.android.hbautumn.support.Navigator;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 广告跳转
 */
public final class AdNavigator implements Navigator {
    @Override
    public final void navigate(Context context, String target) {
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, context);
    }
}
