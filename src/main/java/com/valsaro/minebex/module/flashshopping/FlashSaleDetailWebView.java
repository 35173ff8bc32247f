/*
 * Renders a flash-sale item's HTML description in a WebView and routes any link the page tries to
 * open. The constructor turns on JavaScript, DOM storage and a private app cache, exposes a
 * show_image object to page scripts, and installs clients that intercept navigation and turn
 * script alerts into native dialogs. setContent wraps the given body in a page whose inline script
 * reports image taps to show_image, and setIid supplies the item id that customer-service links
 * get appended. The view needs an Activity context, which it uses to start activities and show
 * dialogs.
 */
package com.valsaro.minebex.module.flashshopping;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.BaseWebView;
import com.umeng.analytics.MobclickAgent;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.AppUtils3;

public class FlashSaleDetailWebView extends BaseWebView {

    protected UrlRouter webCache;
    protected int iid;
    Activity activity;

    public FlashSaleDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashSaleDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Cast without a check: inflating this view with a context that is not an Activity throws
        // ClassCastException here.
        activity = (Activity) context;
        @SuppressWarnings("deprecation")
        WebSettings webSetting = this.getSettings();

        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);

        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置缓存路径
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        webSetting.setAppCachePath(appCachePath);
        // 允许创建数据库
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            webSetting.setLoadsImagesAutomatically(true);
        }

        webCache = UrlRouter.getInstance();

        // Exposed to page scripts as show_image; the tap script built in setContent calls
        // showImage on it.
        addJavascriptInterface(new MartGroupPagerAdapter(this), "show_image");

        // If the user agent cannot be built, the default string stays and the error goes to
        // analytics instead of stopping construction.
        try {
            webSetting.setUserAgentString(webSetting.getUserAgentString() + String.format(
                    "", DeviceInfo.getAppVersion(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getContext(), "ProductDetailWebView can not set UA : " + e.getMessage());
        }
        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true on every path, even after an exception, so the WebView itself never
                // follows a link; each URL is either handled here or dropped.
                try {
                    Uri uri = Uri.parse(url);
                    final String scheme = uri.getScheme();
                    // 非自定义协议的链接视为超链接
                    if (TextUtils.equals(scheme, "")) {
                        String target = uri.getQueryParameter("target");
                        // Only links whose target query parameter is customerService act in this
                        // branch; the id from setIid is appended to their url parameter.
                        if ("customerService".equals(target)) {
                            final String serviceUrl = uri.getQueryParameter("url") + "" + iid;

                            // Signed-in users get the service page in a new task; everyone else
                            // gets a toast and the login screen.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AccountManager.isLoggedIn()) {

                                        Intent intent = new Intent(activity, PersistProductWebViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("url", serviceUrl);
                                        intent.putExtra("title", activity.getString(R.string.my_custom_service));
                                        intent.putExtra("display_share", false);
                                        IntentUtils.startActivity(activity, intent);
                                    } else {
                                        ToastUtils.showToast(R.string.tips_login_first);
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        IntentUtils.startActivity(activity, intent);
                                    }
                                }
                            });
                        }
                    } else {
                        Logger.debug("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                        UrlRouter router = new UrlRouter();
                        // URLs the router cannot handle are ignored, and the tracking event fires
                        // only after a successful route.
                        if (router.canHandle(url)) {
                            router.route(url, activity);
                            TrackingReporter.logEvent(getContext(), 6209, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                // The dialog cannot be cancelled, so its button is what calls confirm and lets the
                // page script go on; returning true suppresses the WebView's own alert.
                if (view != null) {

                    try {
                        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                                .setMessage(message).setPositiveButton("",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                result.confirm();
                                            }
                                        });
                        b.setCancelable(false);
                        b.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
        });
        // Zero makes the WebView use its default initial scale.
        setInitialScale(0);
    }

    public void setContent(String content) {
        // Every src= is rewritten, not just those on img tags, so each source moves to data-src
        // and the element gets a height of 320.
        content = content.replace("src=",
                "height='320' data-src=");
        // The CSS image max width is the screen width minus 32 dp, converted to dp: a 1080 px
        // screen at density 3 gives (1080 - 96) / 3 = 328. Tapped images that have no id of my and
        // sit outside a link send their src, width and height to show_image.
        String html = String.format(
                "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                        + "<style type=\"text/css\">body {font-size: 12pt;font-weight: 100;}img{max-width:%dpx;height:auto;overflow:hidden;display:block;margin:0 auto;clear:both}a{color:#0087D5;text-decoration:none}</style>"
                        + "</head><body>%s" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/lazyload.js\"></script>" +
                        "</body>" +
                        "<script >" +
                        "var img = document.getElementsByTagName('img');" +
                        "for ( var i=0; i < img.length; i++ ) {" +
                        "if ( img[i].id !== 'my') {" +
                        "img[i].addEventListener(\"click\", function () { " +
                        "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) {" +
                        " show_image.showImage(this.src, this.width, this.height);" +
                        "}},"
                        + " true);}}"
                        + "</script>"
                        + "</html>",
                AppUtils3.pxToDp(activity, DisplayUtils.getScreenWidth((Context) activity) - DisplayUtils.dip2px(activity, 32f)),
                content);
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * The stored value is read when a customer-service link is handled, so it must be set before
     * the user taps one.
     */
    public void setIid(int iid) {
        this.iid = iid;
    }
}
