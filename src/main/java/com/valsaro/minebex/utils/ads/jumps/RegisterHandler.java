/*
 * Opens the login screen with user_event 1, with no check of the current session.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class RegisterHandler extends AdHandler{
    public static String jumpType = "register";

    @Override
    public final void handle(final Ads ad, Context context) {
        Intent i = PageNavigator.createLoginIntent(context);
        // user_event 1 is the only extra set here; the rest of the intent comes from
        // createLoginIntent.
        i.putExtra("user_event", 1);
        UserNavigator.startActivityWithAnim2((Activity) context, i);
    }
}
