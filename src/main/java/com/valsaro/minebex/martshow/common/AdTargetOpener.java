/*
 * Opens an ad target string by wrapping it in a fresh Ads object and handing it to AdRouter; a
 * null or empty target does nothing.
 */
package com.valsaro.minebex.martshow.common;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class AdTargetOpener {

    public static void openAdTarget(Context context, String adTarget) {
        if (TextUtils.isEmpty(adTarget)) {
            return;
        }
        Ads ads = new Ads();
        ads.target = adTarget;
        AdRouter.openAd(ads, context);
    }
}
