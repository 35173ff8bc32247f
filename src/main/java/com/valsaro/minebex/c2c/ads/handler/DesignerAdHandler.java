/*
 * Starts C2CDesignerActivity, sliding in from the left, for ads of type c2c_designer.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CDesignerActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 原创设计
 */
public class DesignerAdHandler extends AdHandler {

    public static String type = "c2c_designer";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CDesignerActivity.class);
        // module is added only for non-empty data, so null or empty data leaves the extra absent.
        // tabIndex and navTitle are always put, even when title is null.
        if (!TextUtils.isEmpty(ads.data))
            intent.putExtra("module", ads.data);
        intent.putExtra("tabIndex", ads.position);
        intent.putExtra("navTitle", ads.title);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
