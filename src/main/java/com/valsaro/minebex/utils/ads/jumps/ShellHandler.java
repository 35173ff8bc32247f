/*
 * Handles the shell target: it opens the shell page only when redirectIfNotLoggedIn returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShellHandler extends AdHandler{
    public static String jumpType = "shell";

    @Override
    public final void handle(final Ads ad, Context context) {
        // A non-Activity context fails this cast, and AdRouter reports that as false.
        Activity activity = (Activity) context;
        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            UserNavigator.openShell((Activity) context);
        }
    }
}
