/*
 * Handles "upload_avatar": a signed-in user is sent to HomeActivity with tab 3 and index "avatar",
 * while a signed-out user sees the login-first toast and is taken to the login screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class UploadAvatarJumpHandler extends AdHandler {
    public static String jumpType = "upload_avatar";

    @Override
    public void handle(Ads ad, Context context) {
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("index", "avatar");
            // The tab number is fixed at 3 here instead of being looked up in Consts.tabIndexMap
            // as the tabs handler does.
            intent.putExtra("tab", 3);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = IntentHelper.getLoginIntent(context);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
