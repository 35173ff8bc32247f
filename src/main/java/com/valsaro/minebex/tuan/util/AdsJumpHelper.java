/*
 * Opens an ad target by wrapping the string in a new Ads and passing it to AdRouter; null or empty
 * targets are ignored.
 */
package com.valsaro.minebex.tuan.util;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class AdsJumpHelper
{

    public static void openAdTarget(Context context, String target)
    {
        if (TextUtils.isEmpty(target))
            return;
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, context);
    }
}
