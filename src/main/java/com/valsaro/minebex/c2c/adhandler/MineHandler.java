/*
 * Opens the user's own profile activity for a wego_mine ad, copying four ad fields into intent
 * extras and launching it with the shared animation helper.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MineHandler extends AdHandler {
    public static String wegoMineType = "wego_mine";

    @Override
    public final void handle(final Ads ad, Context context) {
        Intent intent = new Intent(context, C2CProfileSelfActivity.class);
        // Extras are put without null checks, so an absent ad field arrives as a null extra;
        // test_page is a fixed marker string.
        intent.putExtra("uid", ad.data);
        intent.putExtra("toTab", ad.desc);
        intent.putExtra("tab", ad.mOption);
        intent.putExtra("daren", ad.flag);
        intent.putExtra("test_page", "C2CMineJpHandler");

        PageNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
