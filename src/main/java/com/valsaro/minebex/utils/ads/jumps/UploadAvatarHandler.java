/*
 * For a logged-in user, opens HomeActivity at tab 3 with index "avatar". Otherwise it shows a
 * login-first toast and starts the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class UploadAvatarHandler extends AdHandler{
    public static String jumpType = "upload_avatar";

    @Override
    public final void handle(final Ads ad, Context context) {
        if (UserSessionManager.hasSession()) {
            // Tab 3 and the "avatar" index are fixed here, not looked up in Consts.tabIndexMap.
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", "avatar");
            intent.putExtra("tab", 3);
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent i = PageNavigator.createLoginIntent(context);
            UserNavigator.startActivityWithAnim2((Activity) context, i);
        }
    }
}
