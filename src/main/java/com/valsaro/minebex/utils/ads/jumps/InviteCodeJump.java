/*
 * Handles an ad by sending a user who has a session to the invite-friends URL from ConfigManager
 * in the web view, and a user without one to the login screen after a toast. Its body matches
 * InviteFriendsJump line for line, so both ad types lead to the same page.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class InviteCodeJump extends AdHandler {
    public static String TYPE = "invite_code";

    @Override
    public final void handle(Ads ads, Context context) {
        try {
            // The session is checked directly instead of through redirectIfNotLoggedIn, so a
            // logged-out user sees the no_login toast before the login screen opens.
            if (!UserSessionManager.hasSession()) {
                ToastUtils.showShortToastRes(R.string.no_login);
                // Unlike LoginJump, this login intent carries no user_event extra.
                Intent intent = PageNavigator.createLoginIntent(context);
                UserNavigator.startActivityWithAnim2((Activity) context, intent);
            } else {
                Intent intent = UserNavigator.createWebviewIntent();
                // The URL is read from the ConfigManager singleton at click time, so it reflects
                // the config held at that moment.
                intent.putExtra("url", ConfigManager.getInstance().getmInviteFriendsUrl());
                UserNavigator.startActivityWithAnim2((Activity) context, intent);
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from the block is only printed, and handle then returns
            // without opening any page.
            e.printStackTrace();
        }
    }
}
