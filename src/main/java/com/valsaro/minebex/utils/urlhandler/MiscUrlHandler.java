/*
 * Hands links with another app's scheme to the system: matches accepts a url whose scheme is
 * non-empty and none of six excluded values, and handle fires an ACTION_VIEW intent for it.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 其他 App 的 Scheme 链接, 交给系统里能打开它的 App.
 * http/https 与本 App 的 scheme 不在这里处理, QQ 与电话由各自的 Handler 处理.
 */
public class MiscUrlHandler extends UrlHandler {

    @Override
    public boolean matches(String url) {
        // A url with no scheme, such as a bare path, gives null here and is rejected by the
        // isEmpty check.
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme)
                && !TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https")
                && !TextUtils.equals(scheme, "minebex") && !TextUtils.equals(scheme, "beibeiapp")
                && !TextUtils.equals(scheme, "mqqwpa") && !TextUtils.equals(scheme, "tel");
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity, such as the application context, cannot start an
        // activity without the new task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Returns false when no installed app resolves the intent, since startActivity would
        // otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
