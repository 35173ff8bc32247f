/*
 * Opens an ad target by wrapping the string in a new Ads object and passing it to AdRouter. A null
 * or empty target returns at once without routing.
 */
package com.valsaro.minebex.vip.util;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * @Desc 贝贝会使用的广告路由
 */

public final class AdsNavigator {

    public static void openAd(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, context);
    }
}
