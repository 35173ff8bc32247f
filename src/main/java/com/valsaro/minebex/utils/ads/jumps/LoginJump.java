/*
 * Handles an ad by opening the login screen built by PageNavigator, whether or not a session
 * already exists.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class LoginJump extends AdHandler {
    public static String TYPE = "login";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = PageNavigator.createLoginIntent(context);
        // Sets user_event to 0; the other handlers here that open login add no such extra.
        intent.putExtra("user_event", 0);
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
