/*
 * Opens pages from the product detail screen: a web view through HBRouter, or the full-screen
 * image viewer through an explicit intent.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.utils.PageNavigator;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class PdtNavigator extends PageNavigator {

    public static void openWebview(Activity activity, String url) {
        // The target URL is percent-encoded so its own query characters survive as one url
        // parameter. The one-argument encode uses the platform default charset.
        HBRouter.open(activity, "minebex://bb/base/webview?url=" + URLEncoder.encode(url));
    }

    /**
     * Wraps the single URL in a one-element images list and sets the large-image flag for
     * DisplayImageActivity.
     */
    public static void openImage(Activity activity, String url) {
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(url);

        Intent intent = new Intent();
        intent.setClass(activity, DisplayImageActivity.class);
        intent.putStringArrayListExtra("images", imgs);
        intent.putExtra("is_show_large_image", true);
        PageNavigator.startActivityWithAnim2(activity, intent);
    }
}
