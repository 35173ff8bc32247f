/*
 * Opens C2CRankListActivity, animated from the left, for ads of type ctc_circle_chart.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CRankListActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * C2C圈儿排行榜
 */
public class RankListAdHandler extends AdHandler {

    public static String type = "ctc_circle_chart";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CRankListActivity.class);
        // tabNum is put as the raw data String, not parsed to a number, and only when data is
        // non-empty; otherwise the screen receives no tabNum.
        if (!TextUtils.isEmpty(ads.data))
            intent.putExtra("tabNum", ads.data);
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
