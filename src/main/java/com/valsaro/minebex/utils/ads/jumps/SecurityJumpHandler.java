/*
 * Handles "security": a signed-in user is routed to the security settings page, and anyone else
 * gets a login-first toast followed by the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SecurityJumpHandler extends AdHandler {
    public static String jumpType = "security";

    @Override
    public void handle(Ads ads, Context context) {
        if (UserManager.isLoggedIn()) {
            HBRouter.open(context, String.format("minebex://bb/user/security"));
        } else {
            // This branch shows the toast and builds the login intent itself instead of going
            // through needJumpToLogin.
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }

}
