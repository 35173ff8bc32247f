/*
 * Opens a link string, first through the app router. If that fails, it opens http or https links
 * as an in-app web page when the host belongs to one of three listed domains. openUrl returns true
 * only when one of those two paths succeeds.
 */
package com.obterel.yuerbao.routing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.IntentHelper;

public final class UrlRouter {

    public static boolean openUrl(String data, Context context) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // The router result comes first, so a link it handles never reaches the web view fallback.
        boolean openSuccess = HBRouter.open(context, data);
        if (openSuccess) {
            return true;
        }

        try {
            Uri uri = Uri.parse(data);
            // The scheme comparison is case-sensitive, while the host check ignores case.
            if ((TextUtils.equals(uri.getScheme(), "http")
                    || TextUtils.equals(uri.getScheme(), "https"))
                    && (isHostInDomain(uri.getHost(), "minebex.com")
                    || isHostInDomain(uri.getHost(), "mizhe.com")
                    || isHostInDomain(uri.getHost(), "yuerbao.com"))) {
                // A missing web view activity is caught, so the method falls through and returns
                // false.
                try {
                    Intent intent = IntentHelper.getWebViewIntent(context);
                    intent.putExtra("url", data);
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                }
            }

        } catch (Exception ex) {
            // Any other failure while parsing or launching is printed and also ends in false.
            ex.printStackTrace();
        }
        return openSuccess;

    }

    /**
     * Matches the domain itself or any subdomain, case-insensitively. For example, "m.minebex.com"
     * matches but "xbeibei.com" does not, because a dot must come before the suffix.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        return h.equals(domain) || h.endsWith("." + domain);
    }
}
