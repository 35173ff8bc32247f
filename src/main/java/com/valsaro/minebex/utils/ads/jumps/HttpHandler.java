/*
 * Opens a link either in an external app (when flag is "1") or in the in-app webview. When login
 * is 1 and a session exists, the link is first wrapped by buildTrustUrl. The page is started from
 * the context if it is an Activity, or from the Activity one ContextThemeWrapper level below it.
 * Otherwise nothing is started, but AdRouter still reports the ad as handled.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class HttpHandler extends AdHandler{
    public static String jumpType = "http";

    @Override
    public final void handle(final Ads ad, Context context) {
        String desc = ad.target;
        // Only login == 1 with an active session changes the URL; any other case opens ad.target
        // as is.
        if (ad.login == 1 && UserSessionManager.hasSession()) {
            desc = AppUtils2.buildTrustUrl(ad.target);
        }
        if (TextUtils.equals(ad.flag, "1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(desc));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(context instanceof Activity){
                UserNavigator.startActivityWithAnim2((Activity) context, intent);
            }else if (context instanceof ContextThemeWrapper){
                Context context1 = ((ContextThemeWrapper) context).getBaseContext();
                if(context1 instanceof Activity){
                    UserNavigator.startActivityWithAnim2((Activity) context1, intent);
                }
            } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                Context context1 = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
                if(context1 instanceof Activity){
                    UserNavigator.startActivityWithAnim2((Activity) context1, intent);
                }
            }
        } else {
            Intent i = UserNavigator.createWebviewIntent();
            i.putExtra("url", desc);
            // Uses desc as the page title when title is empty.
            i.putExtra("title", TextUtils.isEmpty(ad.title) ? ad.desc : ad.title);
            if(context instanceof Activity){
                UserNavigator.startActivityRecorded((Activity) context, i);
            }else if (context instanceof ContextThemeWrapper){
                Context context1 = ((ContextThemeWrapper) context).getBaseContext();
                if(context1 instanceof Activity){
                    UserNavigator.startActivityRecorded((Activity) context1, i);
                }
            } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                Context context1 = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
                if(context1 instanceof Activity){
                    UserNavigator.startActivityRecorded((Activity) context1, i);
                }
            }
        }
    }
}
