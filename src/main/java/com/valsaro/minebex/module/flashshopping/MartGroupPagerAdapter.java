/*
 * A WebView JavaScript bridge despite its name. showImage ignores empty URLs and contexts that are
 * not an Activity. It strips a size suffix such as "!640x480.jpg" from the URL, leaving "pic.jpg"
 * from "pic.jpg!640x480.jpg". It then opens the big-image page with the zoom-in animation.
 */
package com.valsaro.minebex.module.flashshopping;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.valsaro.minebex.utils.IntentHelper;

/**
 * "show_image" bridge of FlashSaleDetailWebView: the page calls showImage for a tapped picture,
 * which opens the big-image page.
 */
class MartGroupPagerAdapter {

    private final FlashSaleDetailWebView webView;

    MartGroupPagerAdapter(FlashSaleDetailWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showImage(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !(webView.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) webView.getContext();
        Intent intent = IntentHelper.getImageWebViewIntent(activity);
        // 去掉图片地址中的尺寸后缀
        intent.putExtra("image_url", url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", ""));
        // Float division gives the aspect ratio, so 600 by 400 yields 1.5. A height of 0 gives
        // Infinity or NaN rather than throwing.
        intent.putExtra("width_height", (float) width / height);
        IntentHelper.startActivityAnimZoomIn(activity, intent);
    }
}
