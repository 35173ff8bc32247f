package com.valsaro.minebex.store.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 和广告相关的重定向
 */
public final class AdNavigator {

    /**
     * 打开广告的为 target 的内容
     * @param context Context
     * @param target 广告的 target
     */
    public static void openAdTarget(Context context, String target) {
        // Null or empty targets do nothing. Otherwise an Ads carrying only the target goes to
        // AdRouter.
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Ads ad = new Ads();
        ad.target = target;
        AdRouter.openAd(ad, context);
    }

}
