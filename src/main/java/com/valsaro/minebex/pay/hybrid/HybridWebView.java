/*
 * Sets up a pull-to-refresh WebView for hybrid pay pages. Each constructor calls init, which turns
 * off file access and zoom, turns on script and storage, attaches a HybridBridge under the name
 * the page script calls, and extends the user agent.
 */
package com.valsaro.minebex.pay.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.minebex.utils.DeviceInfo;

/**
 * 扫描方式的webview
 */
public class HybridWebView extends PullToRefreshWebView {

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        WebView mWebView = getRefreshableView();

        // Below API 19, removes the script interfaces that older WebView builds register on their
        // own, before any page loads.
        if (Build.VERSION.SDK_INT < 19) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        //bridge for javascript
        mWebView.addJavascriptInterface(
                new HybridBridge(mWebView, getContext()),
                "WebViewJavascriptBridge");

        // The user agent gains " Hybrid/1.0.1 Minebex/<versionName> (Android)". If reading the
        // version name throws, the agent is left unchanged.
        final String miniHybridVerion = "1.0.1";

        try {
            settings.setUserAgentString(settings.getUserAgentString()
                    + String.format(" Hybrid/%s Minebex/%s (Android)", miniHybridVerion, DeviceInfo.getVersionName(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新无效
     */
    public void disablePullToRefresh() {
        // Turns off the pull gesture, leaving the page shown as it is.
        setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
