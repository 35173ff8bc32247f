/*
 * Opens the account security route when a session exists. Otherwise it shows a login-first toast
 * and starts the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 账号与安全
 */
public class SecurityHandler extends AdHandler {
    public static String jumpType = "security";

    @Override
    public final void handle(final Ads ad, Context context) {
        if (UserSessionManager.hasSession()) {
            // String.format with no arguments returns the constant route unchanged.
            HBRouter.open(context, String.format("minebex://bb/user/security"));
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent i = PageNavigator.createLoginIntent(context);
            // This cast needs an Activity context. A failure here ends AdRouter's call as false
            // after the toast has shown.
            UserNavigator.startActivityWithAnim2((Activity) context, i);
        }
    }
}
