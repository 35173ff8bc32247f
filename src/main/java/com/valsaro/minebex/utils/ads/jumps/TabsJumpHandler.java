/*
 * Handles "tabs" ads, where desc names a tab and data carries an optional index string. The name
 * "discovery" opens DiscoverActivity; every other name opens HomeActivity on the tab number looked
 * up in Consts.tabIndexMap.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.discover.DiscoverActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TabsJumpHandler extends AdHandler {
    public static String jumpType = "tabs";

    @Override
    public void handle(Ads ad, Context context) {
        String nameTab = ad.desc;
        String index = ad.data;
        if (TextUtils.equals(nameTab, "discovery")) {
            Intent intent = new Intent(context, DiscoverActivity.class);
            // The index extra is added only when data is non-empty, and it is passed on as a
            // string, so data "2" arrives as the string "2".
            if (!TextUtils.isEmpty(index)) {
                intent.putExtra("index", index);
            }
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            // Names missing from Consts.tabIndexMap fall back to tab 0.
            int tabIndex = 0;
            if (Consts.tabIndexMap.containsKey(nameTab)) {
                // The mapped Integer is unboxed into tabIndex; the name "discovery" never reaches
                // this lookup because the branch above handles it.
                tabIndex = Consts.tabIndexMap.get(nameTab);
            }

            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("tab", tabIndex);
            if (!TextUtils.isEmpty(index)) {
                intent.putExtra("index", index);
            }
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }

    }
}
