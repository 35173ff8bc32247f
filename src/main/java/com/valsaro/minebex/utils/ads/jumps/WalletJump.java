/*
 * Handles an ad by starting MyWalletActivity for a user with a session, or, without one, by
 * showing the tips_login_first toast and starting the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.wallet.MyWalletActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class WalletJump extends AdHandler {
    public static String TYPE = "wallet";

    @Override
    public final void handle(Ads ads, Context context) {
        // UserSessionManager is checked directly rather than through redirectIfNotLoggedIn, so the
        // toast is shown before the login screen opens.
        if (UserSessionManager.hasSession()) {
            Intent intent = new Intent(context, MyWalletActivity.class);
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);

            // Both branches cast the context to Activity, so it must be one whichever way the
            // check goes.
            Intent intent = PageNavigator.createLoginIntent(context);
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }
}
