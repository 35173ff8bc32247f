/*
 * Opens the hot-person activity for a c2c_hot_person ad. The ad's data string is passed as the
 * isC2CHome extra only when it is non-empty.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CHotPersonActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class HotPersonHandler extends AdHandler {
    public static String hotPersonType = "c2c_hot_person";

    @Override
    public final void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, C2CHotPersonActivity.class);
        if (!TextUtils.isEmpty(ad.data)) {
            intent.putExtra("isC2CHome", ad.data);
        }

        // The context is cast to Activity, so callers must pass an Activity.
        PageNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
