/*
 * Opens ads.target either in an outside app through ACTION_VIEW or in the app's web view screen,
 * chosen by ads.flag. For ads with login set to 1 and a signed-in user, the URL is first rewritten
 * by AppUtils.buildTrustLoginUrl.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class HttpJumpHandler extends AdHandler {
    public static String jumpType = "http";

    @Override
    public void handle(Ads ads, Context context) {
        String url = ads.target;
        // Both conditions are needed: a signed-out user, or any login value other than 1, keeps
        // the raw target URL.
        if (ads.login == 1 && UserManager.isLoggedIn()) {
            url = AppUtils.buildTrustLoginUrl(ads.target);
        }

        // flag "1" opens the link in an external browser
        if (TextUtils.equals(ads.flag, "1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // NEW_TASK lets the outside viewer start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        } else {
            Intent webIntent = UserIntentHelper.getWebViewIntent(context);
            webIntent.putExtra("url", url);
            String title = ads.title;
            // isEmpty covers both null and "", so an ad with a null title and desc "Sale" gets the
            // title "Sale".
            if (TextUtils.isEmpty(title)) {
                title = ads.desc;
            }
            webIntent.putExtra("title", title);
            UserIntentHelper.startWebViewActivity((Activity) context, webIntent);
        }
    }
}
