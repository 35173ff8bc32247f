/*
 * Handles an ad by routing a user who has a session to the native shake page through HBRouter, or
 * else showing the tips_login_first toast and starting the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class NativeShakeJump extends AdHandler {
    public static String TYPE = "native_shake";

    @Override
    public final void handle(Ads ads, Context context) {
        if (UserSessionManager.hasSession()) {
            // HBRouter takes the plain context, so only the logged-out branch needs the context to
            // be an Activity.
            HBRouter.open(context, "minebex://bb/user/native_shake");
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent intent = PageNavigator.createLoginIntent(context);
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }
}
