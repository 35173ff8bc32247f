/*
 * Claims URLs that match the configured app-download regex and opens them with a view intent,
 * showing a toast when no activity can take the intent.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppDownloadHandler extends UrlHandler {
    @Override
    public boolean matches(String url) {
        // The pattern is read from ConfigManager on every call, so a config change applies to the
        // next URL; find() accepts a match anywhere in the URL, not only the whole string.
        Pattern pattern = Pattern.compile(ConfigManager.getInstance().getAppDownloadLink());
        Matcher builtInDownloadMatcher = pattern.matcher(url);
        return builtInDownloadMatcher.find();
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("你的手机不支持浏览器下载,请到应用市场下载");
        }
        // Returns true even after the toast, so the router stops at this handler.
        return true;
    }
}
