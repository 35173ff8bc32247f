/*
 * Shows a product's HTML description in a WebView and links the page back to native screens.
 * setContent wraps the fragment in a page that lazy-loads images and sends image taps to the
 * JsImageBridge registered as show_image, which opens an image browser. Link taps never navigate
 * inside the view. The WebViewClient sends the minebex: customer-service link to a login-gated
 * screen built from the productId and productType set by setItemInfo, and passes other URLs to a
 * UrlRouter. JavaScript alerts become native dialogs.
 */
package com.valsaro.minebex.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.PersistProductWebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.CountHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import de.greenrobot.event.EventBus;

/**
 * 商品详情描述页面，使用webView展示
 */
public class ProductDetailWebView extends ObservableWebView {

    /**
     * The constructor casts its Context to this type, so the view must be inflated with an
     * Activity, which then hosts every dialog and started screen.
     */
    Activity activity;
    private UrlRouter cacheManager;
    /**
     * These stay 0 and null until setItemInfo runs, so a customer-service tap before that call
     * builds iid=0&type=null.
     */
    protected int productId;
    protected String productType;

    final class JsImageBridge {
        @JavascriptInterface
        public final void showImage(String imgUrl, int width, int height) {
            if (TextUtils.isEmpty(imgUrl))
                return;
            // The regex strips a size suffix, so a.jpg!200x300.jpg becomes a.jpg. The ratio uses
            // float division, so a 300 by 200 image gives 1.5 rather than 1.
            Intent intent = PageNavigator.createImageBrowserIntent();
            // 去掉图片地址中的尺寸后缀
            intent.putExtra("image_url", imgUrl.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", ""));
            intent.putExtra("width_height", (float) width / (float) height);
            PageNavigator.startActivityWithAnim2(activity, intent);
        }

        /**
         * Opens the generic web screen on the about address from ConfigManager, titled with the
         * settings string.
         */
        @JavascriptInterface
        public final void aboutMineBex() {
            Intent intent = PageNavigator.createWebviewIntent();
            intent.putExtra("url", ConfigManager.getInstance().getAboutMinebex());
            intent.putExtra("title", activity.getString(R.string.setting_about_minebex));
            PageNavigator.startActivityRecorded(activity, intent);
        }
    }

    public ProductDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;

        // Below API 19 the system WebView may add these objects to pages, so removing them leaves
        // the bridge added below as the page's native object.
        if (Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        // disable file access
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        // add cached api for html5
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        // HTML5 API enable the local DOM storage API
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19)
            settings.setLoadsImagesAutomatically(true);
        cacheManager = UrlRouter.getInstance();
        addJavascriptInterface(new JsImageBridge(), "show_image");
        // The try keeps a failure in these settings from aborting construction. The user agent
        // gains the suffix " Minebex/<versionName> (Android)" built from the installed version
        // name.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(0);
            }
            settings.setUserAgentString(settings.getUserAgentString() + String.format(" Minebex/%s (Android)", DeviceInfo2.getVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // Of the minebex scheme, only the customerService target is acted on, and
                    // other targets are dropped. The item is appended to the url parameter, so
                    // url=S with productId 42 and type t gives S?iid=42&type=t.
                    if (TextUtils.equals(uri.getScheme(), "minebex")) {
                        if ("customerService".equals(uri.getQueryParameter("target"))) {
                            final String targetUrl = uri.getQueryParameter("url") + "?iid=" + productId + "&type=" + productType;
                            // The destination depends on login state, and the launch is posted to
                            // the Activity's main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (UserSessionManager.hasSession()) {
                                        // The CountHolder event with the product id is posted
                                        // before the customer-service screen opens, and sharing is
                                        // turned off on that screen.
                                        EventBus.getDefault().post(new CountHolder(productId));
                                        Intent intent = new Intent(activity, PersistProductWebViewActivity.class);
                                        intent.putExtra("url", targetUrl);
                                        intent.putExtra("iid", productId);
                                        intent.putExtra("title", activity.getString(R.string.my_custom_service));
                                        intent.putExtra("display_share", false);
                                        PageNavigator.startActivityRecorded(activity, intent);
                                    } else {
                                        // Without a session the user sees a toast and is sent to
                                        // the login screen instead.
                                        ToastUtils.showShortToastRes(R.string.tips_login_first);
                                        Intent intent = PageNavigator.createLoginIntent(activity);
                                        PageNavigator.startActivityWithAnim2(activity, intent);
                                    }
                                }
                            });
                        }
                    } else {
                        Logger.debug("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
                        // Other URLs go to a fresh UrlRouter, and any it cannot handle are
                        // ignored.
                        UrlRouter urlHandler = new UrlRouter();
                        if (urlHandler.canHandle(url)) {
                            urlHandler.route(url, activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog cannot be cancelled, so its OK button's confirm is what releases the
                // paused script, and returning true tells the WebView the alert is handled. A null
                // view returns true without confirming.
                if (view == null)
                    return true;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    result.confirm();
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // A scale of 0 leaves the initial zoom to the WebView default, alongside the viewport meta
        // tag written by setContent.
        setInitialScale(0);
    }

    /**
     * The item that the customer-service link of this page refers to.
     */
    public void setItemInfo(int id, String type) {
        productId = id;
        productType = type;
    }

    /**
     * data must be non-null. Every literal "src=" becomes height='320' data-src=, so images get a
     * 320 placeholder height and their address in data-src, the attribute used by the lazyload.js
     * included from app assets.
     */
    public void setContent(String data) {
        data = data.replace("src=", "height='320' data-src=");

        // Images are capped at the screen width in dp, which equals CSS pixels under
        // width=device-width, e.g. 1080 px at density 3 gives 360. The script adds a click handler
        // to each img whose id is not 'my'. Tapping an image whose parent is not a link calls
        // show_image.showImage with its src and rendered size.
        data = String.format("<html><head>" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                        + "<style type=\"text/css\">body {font-size: 12pt;font-weight: 100;}"
                        + "img{max-width:%dpx;height:auto;overflow:hidden;display:block;margin:0 auto;clear:both}"
                        + "a{color:#0087D5;text-decoration:none}</style></head><body>%s" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/lazyload.js\"></script></body><script >" +
                        "var img = document.getElementsByTagName('img');" +
                        "for ( var i=0; i < img.length; i++ ) {" +
                        "if ( img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { " +
                        "if ( this.parentElement.tagName.toUpperCase() !== 'A' ) {" +
                        " show_image.showImage(this.src, this.width, this.height);}}, true);" +
                        "}}" +
                        "</script></html>",
                AppUtils3.pxToDp(AppGlobals.getApplication(), AppUtils3.getScreenWidth(AppGlobals.getApplication())), data
        );

        // A null base URL gives the page no web origin, and the text is decoded as UTF-8.
        loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
}
