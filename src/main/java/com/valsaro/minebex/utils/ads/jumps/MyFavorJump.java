package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MyFavorJump extends AdHandler {
    public static String TYPE = "my_favor";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;

        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            // Data "martshow" opens favorites at index 1. Any other value, including null, opens
            // index 0. Both run only after redirectIfNotLoggedIn returns false.
            if (TextUtils.equals(ads.data, "martshow")) {
                UserNavigator.openFavorites(activity, 1);
            } else {
                UserNavigator.openFavorites(activity, 0);
            }
        }
    }
}
