/*
 * Handles a message ad. A signed-in user is sent to the message page through C2CNavigator; anyone
 * else gets a login-first toast and is taken to the login page.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * wego消息
 */
public class MessageHandler extends AdHandler {
    public static String messageType = "message";

    @Override
    public final void handle(Ads ad, Context context) {
        // Only the session check decides the branch, and no field of the ad is read. The login
        // branch casts the context to Activity.
        if (UserSessionManager.hasSession()) {
            C2CNavigator.openMessage(context);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent intent = PageNavigator.createLoginIntent(context);
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }
}
