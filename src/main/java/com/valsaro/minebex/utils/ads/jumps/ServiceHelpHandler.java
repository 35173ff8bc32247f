/*
 * For a logged-in user, posts an ItemDetail event on the default EventBus and then opens the
 * customer service page in PersistWebViewActivity. Logged-out users get a login-first toast and
 * the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.PersistWebViewActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ServiceHelpHandler extends AdHandler{
    public static String jumpType = "service_help";

    @Override
    public final void handle(final Ads ad, Context context) {
        if (UserSessionManager.hasSession()) {
            if (UserSessionManager.hasSession()) {
                // The event is posted before the page starts, so subscribers see it first.
                de.greenrobot.event.EventBus.getDefault().post(new ItemDetail());
            }
            Intent intent = new Intent(context, PersistWebViewActivity.class);
            // The page URL comes from ConfigManager's custom server setting, and sharing is turned
            // off.
            intent.putExtra("url", ConfigManager.getInstance().getCustomServer());
            intent.putExtra("title", "客服与帮助");
            intent.putExtra("display_share", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UserNavigator.startActivityRecorded((Activity) context, intent);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            Intent i = PageNavigator.createLoginIntent(context);
            UserNavigator.startActivityWithAnim2((Activity) context, i);
        }
    }
}
