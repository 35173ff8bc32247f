package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.GuessYouLikeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class GuessYouLikeJump extends AdHandler {
    public static String TYPE = "guess_your_favor";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;

        // Unlike the other handlers that start an activity class directly, this one is gated:
        // GuessYouLikeActivity starts only when redirectIfNotLoggedIn returns false.
        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            Intent intent = new Intent(context, GuessYouLikeActivity.class);
            UserNavigator.startActivityWithAnim2(activity, intent);
        }
    }
}
