/*
 * Handles an ad by starting BindActivity with the integer extra "type" set to 4, through
 * UserNavigator's animated start; the Ads fields are not read and no login check runs.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BindEmailJump extends AdHandler {
    public static String TYPE = "bind_email";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        // BindPhoneJump passes 1 here; this value is the only difference between the two handlers.
        intent.putExtra("type", 4);
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
