package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ProfileJump extends AdHandler {
    public static String TYPE = "profile";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;

        // The profile opens only when redirectIfNotLoggedIn returns false; the context must be an
        // Activity.
        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            UserNavigator.openProfile(activity);
        }
    }
}
