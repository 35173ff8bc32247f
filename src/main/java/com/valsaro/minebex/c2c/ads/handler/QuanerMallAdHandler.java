/*
 * Handles ads of type quaner_mall by passing the ad's iid to UserIntentHelper.jumpToProduct; the
 * context is cast, so it must be an Activity.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 圈儿 Mall 独立商品入口
 */
public class QuanerMallAdHandler extends AdHandler {

    public static String type = "quaner_mall";

    @Override
    public void handle(Ads ads, Context context) {
        UserIntentHelper.jumpToProduct((Activity) context, ads.iid);
    }
}
