/*
 * Opens the message center for a logged-in account. Otherwise it shows the login-first toast and
 * starts the intent from RouteNavigator.getLoginIntent. The ad itself is never read.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class MessageAdsHandler extends JumpHandler {
    public static String adKey = "message";

    public MessageAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        // The check runs on every tap, so a user who logs in and taps again reaches the message
        // center.
        if (AccountManager.isLoggedIn()) {
            Intent intent = new Intent(context, C2CMessageCenterActivity.class);
            RouteNavigator.startActivityPushLeft((Activity) context, intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = RouteNavigator.getLoginIntent(context);
            // Either branch casts the context to Activity; a non-Activity context throws
            // ClassCastException.
            RouteNavigator.startActivityPushLeft((Activity) context, intent);
        }
    }
}
