/*
 * Builds an ACTION_VIEW intent for a link, gated by a static scheme that must be set beforehand
 * through setScheme.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UriRouter {
    public static String scheme = "";

    public static void setScheme(String scheme) {
        UriRouter.scheme = scheme;
    }

    public static Intent createViewIntent(String link) {
        Logger.debug("UriController", "uri : " + link);
        Uri uri;
        Intent intent = null;
        // Returns null when the link or the configured scheme is empty, and also when parsing or
        // intent creation throws.
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(scheme)) {
            try {
                uri = Uri.parse(link);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } catch (Exception e) {
                e.printStackTrace();
                intent = null;
            }
        }
        return intent;
    }

}
