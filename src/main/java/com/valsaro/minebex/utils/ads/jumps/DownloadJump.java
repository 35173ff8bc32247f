/*
 * Handles a download ad either by handing ads.desc to any app that can view it or by showing it in
 * the in-app web view under ads.title, chosen by ads.flag.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class DownloadJump extends AdHandler {
    public static String TYPE = "download";

    @Override
    public final void handle(Ads ads, Context context) {
        // Only flag "1" takes the external route; TextUtils.equals treats null as unequal, so a
        // missing flag goes to the web view.
        if (TextUtils.equals(ads.flag, "1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.desc));
            // The viewing app is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UserNavigator.startActivityWithAnim2((Activity) context, intent);
        } else {
            UserNavigator.openWebView((Activity) context, ads.title, ads.desc);
        }
    }
}
