/*
 * Ad jump handler that opens C2CRankListActivity with a push-left transition and passes non-empty
 * ad data as the tabNum extra.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CRankListActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class RankListAdAction extends JumpHandler {

    public static String actionName = "ctc_circle_chart";

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CRankListActivity.class);
        // When data is empty, no tabNum extra is added, so the rank list is opened without it.
        if(!TextUtils.isEmpty(ads.data)){
            intent.putExtra("tabNum", ads.data);
        }
        // The context is cast to Activity, so callers must pass an Activity.
        RouteNavigator.startActivityPushLeft((Activity)context, intent);
    }
}
