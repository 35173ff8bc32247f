/*
 * Opens the customer service URL from ConfigManager in PersistWebViewActivity with a fixed title
 * and sharing turned off. A signed-in user first triggers an ItemDetail event on the default
 * EventBus; a signed-out user gets the login-first toast and the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.PersistWebViewActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

import de.greenrobot.event.EventBus;

/**
 * 客服帮助页面
 */
public class ServiceHelpJumpHandler extends AdHandler {
    public static String jumpType = "service_help";

    @Override
    public void handle(Ads ad, Context context) {
        if (UserManager.isLoggedIn()) {
            if (UserManager.isLoggedIn()) {
                // A new, empty ItemDetail is posted to the default EventBus before the web view
                // intent is built and started.
                EventBus.getDefault().post(new ItemDetail());
            }
            Intent custom = new Intent(context, PersistWebViewActivity.class);
            custom.putExtra("url", ConfigManager.getInstance().getCustomServer());
            custom.putExtra("title", "客服与帮助");
            custom.putExtra("display_share", false);
            // The intent carries FLAG_ACTIVITY_NEW_TASK and is started through
            // startWebViewActivity rather than the left slide helper.
            custom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UserIntentHelper.startWebViewActivity((Activity) context, custom);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
