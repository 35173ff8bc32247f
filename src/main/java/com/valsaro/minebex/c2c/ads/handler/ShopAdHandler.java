/*
 * Opens C2CMyShopActivity for ads of type wego_shop when a user is logged in, passing data as
 * open_type. Logged-out users see a login-first toast and are sent to the login screen instead.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.c2c.activity.C2CMyShopActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShopAdHandler extends AdHandler {

    public static String type = "wego_shop";

    @Override
    public void handle(Ads ads, Context context) {
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(context, C2CMyShopActivity.class);
            // open_type is put without an empty check, so null data yields a null extra.
            intent.putExtra("open_type", ads.data);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
