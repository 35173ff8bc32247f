/*
 * Opens C2CHotActivity, animated from the left, for ads of type c2c_hot. No field of the ad is
 * passed on, so every such ad lands on the same screen.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CHotActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * C2C 热门推荐
 */
public class HotAdHandler extends AdHandler {

    public static String type = "c2c_hot";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CHotActivity.class);
        // The cast requires an Activity context.
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
