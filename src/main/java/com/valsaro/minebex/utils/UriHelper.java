/*
 * Builds ACTION_VIEW intents for URI strings. It returns null when the string is empty or until a
 * scheme has been set with setScheme.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class UriHelper {

    private static  String scheme = "";

    public static void setScheme(String scheme) {
        UriHelper.scheme = scheme;
    }

    public static Intent createViewIntent(String uriString) {
        Logger.debug("UriController", "uri : " + uriString);
        if (TextUtils.isEmpty(uriString)) return null;
        // The scheme only gates the call; it is never compared with the URI or added to it.
        if (TextUtils.isEmpty(scheme)) return null;
        Intent intent = null;
        try {
            Uri uri = Uri.parse(uriString);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }
}
