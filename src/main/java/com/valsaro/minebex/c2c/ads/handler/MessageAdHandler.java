/*
 * Opens C2CMessageCenterActivity for ads of type message when a user is logged in, and otherwise
 * shows a login-first toast and starts the login screen.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MessageAdHandler extends AdHandler {

    public static String type = "message";

    @Override
    public void handle(Ads ads, Context context) {
        // The ad's fields are ignored. Both branches animate from the left and need the context to
        // be an Activity, and the toast is shown before the login screen starts.
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(context, C2CMessageCenterActivity.class);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
