/*
 * Handles "collocation" by logging a kMatchDetailViews analytics event and then opening
 * CollocationDetailActivity for the id carried in ads.data.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.CollocationDetailActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;
import com.umeng.analytics.MobclickAgent;

public class CollocationJumpHandler extends AdHandler {
    public static String jumpType = "collocation";

    @Override
    public void handle(Ads ads, Context context) {
        MobclickAgent.onEvent(context, "kMatchDetailViews");
        Intent intent = new Intent(context, CollocationDetailActivity.class);
        // ads.data must be a decimal integer such as "42", which becomes cid 42; any other text
        // makes parseInt throw after the analytics event has already been sent.
        intent.putExtra("cid", Integer.parseInt(ads.data));
        UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
