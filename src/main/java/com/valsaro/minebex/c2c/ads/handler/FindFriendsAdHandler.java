/*
 * Sends ads of type wego_recommend to C2CFindFriendsActivity when a user is logged in. Otherwise
 * it shows a login-first toast and opens the login screen, so this handler never opens the
 * friend-finding screen without a login.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.c2c.activity.C2CFindFriendsActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class FindFriendsAdHandler extends AdHandler {

    public static String type = "wego_recommend";

    @Override
    public void handle(Ads ads, Context context) {
        // No ad field is read; the login check alone picks the destination, and both branches cast
        // the context to Activity.
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(context, C2CFindFriendsActivity.class);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
