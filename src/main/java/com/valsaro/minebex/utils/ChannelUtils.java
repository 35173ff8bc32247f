package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;

/**
 * Builds in-app intents from route URLs such as "minebex://home": the screen the router maps for
 * the URL, else a view intent for the URL kept inside this app.
 */
public final class ChannelUtils {

    private static String scheme = HBRouter.MINEBEX_SCHEME;

    /** Sets the scheme put before URLs given without one. */
    public static void init(String appScheme) {
        scheme = appScheme;
    }

    public static Intent createIntent(String url) {
        if (!url.contains("://")) {
            url = scheme + "://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        String packageName = AppGlobals.getApplication().getPackageName();
        Class<?> target = HBRouter.getActivityName(url);
        if (target != null) {
            intent.setClassName(packageName, target.getName());
        } else {
            intent.setPackage(packageName);
        }
        return intent;
    }

    public static Intent buildIntent(String url) {
        return createIntent(url);
    }

    public static Intent createRouteIntent(String url) {
        return createIntent(url);
    }
}
