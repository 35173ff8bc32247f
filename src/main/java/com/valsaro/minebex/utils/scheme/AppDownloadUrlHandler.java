/*
 * Opens app download links with a view intent so an external app such as a browser can fetch them;
 * a URL counts when the configured pattern occurs anywhere in it.
 */
package com.valsaro.minebex.utils.scheme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 此handler只负责应用内App的下载
 */
public class AppDownloadUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        // The pattern is recompiled on every call, and find() accepts a partial match.
        Pattern p = Pattern.compile(ConfigManager.getInstance().getAppDownloadLink());
        return p.matcher(url).find();
    }

    @Override
    public boolean handle(String url, Context context) {
        //打开浏览器下载
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("你的手机不支持浏览器下载,请到应用市场下载");
        }
        // Returns true even after the toast, so the router tries no other handler.
        return true;
    }

}
