/*
 * For a wego_shop ad with a session, opens the user's shop activity with the ad's data as the
 * open_type extra. Without a session, it shows a login-first toast and opens the login page
 * instead.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CMyShopActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * wego小店
 */
public class ShopHandler extends AdHandler {
    public static String wegoShopType = "wego_shop";

    @Override
    public final void handle(Ads ad, Context context) {
        // Both branches launch through the same animation helper and cast the context to Activity.
        if (UserSessionManager.hasSession()) {
            Intent intent = new Intent(context, C2CMyShopActivity.class);
            intent.putExtra("open_type", ad.data);
            PageNavigator.startActivityWithAnim2((Activity)context, intent);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent intent = PageNavigator.createLoginIntent(context);
            PageNavigator.startActivityWithAnim2((Activity)context, intent);
        }
    }
}
