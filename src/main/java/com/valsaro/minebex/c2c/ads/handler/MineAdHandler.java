/*
 * Opens C2CProfileSelfActivity for ads of type wego_mine, copying the ad's data, desc, mOption and
 * flag into the uid, toTab, tab and daren extras.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MineAdHandler extends AdHandler {

    public static String type = "wego_mine";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CProfileSelfActivity.class);
        // These extras are put with no empty check and no login check, so null ad fields arrive as
        // null extras.
        intent.putExtra("uid", ads.data);
        intent.putExtra("toTab", ads.desc);
        intent.putExtra("tab", ads.mOption);
        intent.putExtra("daren", ads.flag);
        intent.putExtra("test_page", "C2CMineJpHandler");
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
