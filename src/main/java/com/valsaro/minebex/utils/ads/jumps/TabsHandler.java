/*
 * Sends the user to a tab. "discovery" opens DiscoverActivity, and any other name opens
 * HomeActivity at the index from Consts.tabIndexMap. data is passed on as the "index" extra when
 * it is non-empty. parseAd's tabs branch fills desc from "tab" and data from "data".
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
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TabsHandler extends AdHandler{
    public static String jumpType = "tabs";

    @Override
    public final void handle(final Ads ad, Context context) {
        String desc = ad.desc;
        String data = ad.data;
        if(TextUtils.equals(desc, "discovery")){
            Intent intent = new Intent(context, DiscoverActivity.class);
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("index", data);
            }
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        }else{
            // Tab names not in the map fall back to tab 0.
            int tabIndex = 0;
            if(Consts.tabIndexMap.containsKey(desc)){
                tabIndex = Consts.tabIndexMap.get(desc);
            }
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("tab", tabIndex);
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("index", data);
            }
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }
}
