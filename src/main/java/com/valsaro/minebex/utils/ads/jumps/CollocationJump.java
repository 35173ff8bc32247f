/*
 * Handles an ad by starting CollocationDetailActivity with an animated transition, passing the
 * ad's data as the integer extra "cid".
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.CollocationDetailActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CollocationJump extends AdHandler {
    public static String TYPE = "collocation";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, CollocationDetailActivity.class);
        // ads.data must be a decimal integer, so "42" gives cid 42; otherwise parseInt throws
        // NumberFormatException before any activity starts.
        intent.putExtra("cid", Integer.parseInt(ads.data));
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
