/*
 * Extends a pull-to-refresh web view, and each of its three constructors runs init once to
 * configure the inner WebView. Zoom is turned off; JavaScript, file, DOM-storage and database
 * access are turned on. A HybridBridge is exposed to pages under the name WebViewJavascriptBridge,
 * and the user agent is extended with a hybrid tag and the app's version name.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.utils.DeviceInfo;

public class HBWebView extends PullToRefreshWebView {

    public HBWebView(Context context) {
        super(context);
        init();
    }

    public HBWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public HBWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public void init() {
        // settings
        WebView webView = this.getRefreshableView();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge as window.WebViewJavascriptBridge; the bridge receives the
        // inner WebView and this view's context.
        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        // If building the user agent throws, the stack trace is printed and the default agent
        // stays, while the settings applied above remain in force.
        try {
            String userAgent = settings.getUserAgentString();
            // For version name 2.3, the appended suffix is " Hybrid/1.0.1 Minebex/2.3 (Android)".
            String customUserAgent = userAgent + String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo.getVersionName(getContext()));
            settings.setUserAgentString(customUserAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns pull-to-refresh off for pages that only show content.
     */
    public void disablePullToRefresh() {
        setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
