/*
 * Opens C2CHotPersonActivity, animated from the left, for ads of type c2c_hot_person.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CHotPersonActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * C2C 最火达人
 */
public class HotPersonAdHandler extends AdHandler {

    public static String type = "c2c_hot_person";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CHotPersonActivity.class);
        // isC2CHome carries the ad's data as a String and is put only when data is non-empty;
        // otherwise the receiving screen gets no such key.
        if (!TextUtils.isEmpty(ads.data))
            intent.putExtra("isC2CHome", ads.data);
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
