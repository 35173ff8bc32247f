/*
 * Opens a target string through the ad router by wrapping it in a new Ads object; a null or empty
 * target does nothing.
 */
package com.valsaro.minebex.captain.home.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class AdsJumper
{

    public static void open(Context context, String target)
    {
        if (TextUtils.isEmpty(target))
        {
            return;
        } else
        {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
            return;
        }
    }
}
