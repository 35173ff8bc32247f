/*
 * Configures a WebView for product detail pages and connects it to in-app routing, an image viewer
 * and a hybrid bridge. The constructor sets WebSettings, registers two JavaScript interfaces and
 * extends the user agent. It also installs CustomerServiceWebViewClient, so links are routed
 * in-app, and a chrome client that shows JavaScript alerts as native dialogs. The item id, page
 * type and activity fields are read by that client and by the image bridge. The context must be an
 * Activity, since the constructor casts it.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.ObservableWebView;

public class PdtWebView extends ObservableWebView {
    private UrlRouter helper;

    /**
     * activity
     */
    Activity activity;

    /**
     * 商品ID
     */
    protected int itemId;
    /**
     * 页面类型
     */
    protected String pageType;

    public PdtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;

        // On releases below API 19, these names are removed from the page's JavaScript scope.
        if (Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings ws = getSettings();
        ws.setBuiltInZoomControls(false);  //5.0上会显示zoomButton，需要关闭
        ws.setSupportZoom(false);  //此处关闭后，图片无法点入拖动
        // File access from pages and from file URLs is disabled, while script, DOM storage and the
        // database are enabled.
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setSavePassword(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);// 设置是否支持 JavaScript。
        ws.setAppCacheEnabled(true);// 启用 W3C 标准的缓存功能。此方法已经废弃。使用 setCacheMode。
        ws.setTextSize(WebSettings.TextSize.NORMAL);// 设置WebView 的 text size。默认大小是 NORMAL。
        // The app cache lives in the private directory returned by getDir for the name cache.
        ws.setAppCachePath(context.getDir("cache", 0).getPath());
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true); // 启用或禁用 DOM 存储 API。
        if (Build.VERSION.SDK_INT >= 19) {
            ws.setLoadsImagesAutomatically(true);
        }

        // 允许加载混合内容
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper = UrlRouter.getInstance();

        // Page script can call show_image.showImage to open the native image viewer, and can use
        // WebViewJavascriptBridge for the hybrid bridge.
        addJavascriptInterface(new JsImageBridge(), "show_image");

        addJavascriptInterface(new HybridBridge(this, getContext()), "WebViewJavascriptBridge");

        try {
            // The app version is appended after the default user agent. If it cannot be read, the
            // default stays unchanged.
            ws.setUserAgentString(ws.getUserAgentString() + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo2.getVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClient(new CustomerServiceWebViewClient(this));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled, so the script waits until OK confirms the
                // result. Returning true suppresses the default alert.
                if (view != null) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setMessage(message)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }

                                });

                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });

        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);
    }

    /**
     * Exposed to page script as show_image. Its method runs on a WebView background thread, not on
     * the UI thread.
     */
    final class JsImageBridge {
        private PdtWebView webView = PdtWebView.this;

        JsImageBridge() {
        }

        @JavascriptInterface
        public final void showImage(String url, int width, int height) {
            if (TextUtils.isEmpty(url))
                return;
            Intent intent = PageNavigator.createImageBrowserIntent();
            // Removes a size suffix, so photo.jpg!400x300.jpg becomes photo.jpg before it is
            // passed to the viewer.
            url = url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
            intent.putExtra("image_url", url);
            // The aspect ratio is width over height, so 400 and 200 give 2.0. This is float
            // division, so a height of 0 yields infinity or NaN rather than an exception.
            float wh = width / (float) height;
            intent.putExtra("width_height", wh);
            PageNavigator.startActivityZoom(webView.activity, intent);
        }
    }

}
