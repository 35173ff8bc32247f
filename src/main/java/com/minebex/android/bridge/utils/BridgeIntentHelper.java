/*
 * Navigation helpers that open screens: some build an intent and start it with a from-left
 * animation, others pass a target string or chat parameters to shared routers. Most methods cast
 * their Context to Activity, so they need an Activity and throw ClassCastException otherwise.
 */
package com.minebex.android.bridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.ads.AdRouter;

public class BridgeIntentHelper extends IntentHelper {
    public final static String FORUM_HOME_TARGET = "bb/forum/home";

    /**
     * Discards open's boolean result, so a failed route goes unnoticed here.
     */
    public static void jumpToForumHome(Context context){
        open(context, FORUM_HOME_TARGET);
    }

    public static void jumpToLoginActivity(Context context) {
        Intent intent = getLoginIntent(context);
        startActivityAnimFromLeft((Activity) context, intent);
    }

    /**
     * Builds chat parameters holding only the uid, then hands off to the parent's Activity
     * overload.
     */
    public static void jumpToIM(Context context,String uid) {
        C2CIMParams params = new C2CIMParams();
        params.setmUid(uid);
        jumpToIM((Activity) context, params);
    }

    public static void startMessageCenter(Context context) {
        Intent intent = getC2CMessageCenterIntent(context);
        startActivityAnimFromLeft((Activity) context, intent);
    }

    public static void startWebActivity(Context context, String url) {
        Intent intent = getWebViewIntent(context);
        // The page address travels to the web view screen as the "url" extra.
        intent.putExtra("url", url);
        startActivityAnimFromLeft((Activity) context, intent);
    }

    public static void starSelfInfo(Context context) {
        Intent intent = UriRouter.createViewIntent("minebex://self_info");
        startActivityAnimFromLeft((Activity) context, intent);
    }

    /**
     * Wraps the target in a new Ads object so the ad router resolves it like an ad link; returns
     * the router's result.
     */
    public static boolean open(Context context, String target) {
        Ads ad = new Ads();
        ad.target = target;
        return AdRouter.openAd(ad, context);
    }
}
