/*
 * Shows a server-supplied pay page in a WebView. When navigation reaches a configured success or
 * failure URL, it reports that result to AlipayPayHelper's callback and closes. The intent
 * supplies the page url, the action bar title and an optional type, which selects either the
 * Alipay result URLs (type 0, the default) or the Tenpay ones. The action bar offers a refresh
 * item that reloads the page.
 */
package com.valsaro.minebex.settlement.payapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.AppResources;

/**
 * this activity contains an WebView to handle pay url from minebex api.
 */
@PageTrack 
@Router(bundleName = "Core", value = "bb/trade/pay_result_web", isPublic = false)
public class PayWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Item id of the refresh menu entry; onOptionsItemSelected matches against it.
     */
    private final int defaultStatus = 1;
    private String url;
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_alipay_webview);
        Intent intent = getIntent();
        mActionBar.setTitle(intent.getStringExtra("title"));
        mActionBar.setDisplayShowHomeEnabled(false);
        url = intent.getStringExtra("url");
        // When the type extra is absent it defaults to 0, and getPayResultUrl then picks the
        // Alipay result URLs.
        payType = intent.getIntExtra("type",0);
        webView = (WebView)findViewById(AppResources.IdRes.alipay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuItem item = menu.add(0, defaultStatus, 1, getString(AppResources.StringRes.ic_actionbar_menu_refresh));
        item.setIcon(AppResources.DrawableRes.ic_actbar_refresh);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == defaultStatus) {
            webView.reload();
        }

        return super.onOptionsItemSelected(item);
    }

    private class AlipayWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Matches by substring as navigation starts, before the page loads. Loading is stopped
            // so the result page is not shown, and the activity finishes after reporting once.
            if(url.contains(getPayResultUrl(true))) {//成功
                AlipayPayHelper.getInstance().onSuccess(getString(AppResources.StringRes.c_label_pay_success));
                view.stopLoading();
                finish();
            } else if(url.contains(getPayResultUrl(false))) {//失败
                AlipayPayHelper.getInstance().onFailure(getString(AppResources.StringRes.c_label_pay_fail));
                view.stopLoading();
                finish();
            }
            // This runs for every URL, including a matched one after finish() has been called.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, and no result is
            // reported.
            handler.cancel();//证书校验失败时取消加载
        }
    }

    private String getPayResultUrl(boolean success) {
        // Type 0 picks the Alipay success or failure URL from ConfigManager; any other type picks
        // the matching Tenpay URL.
        return payType == 0 ? (success ? ConfigManager.getInstance().getAlipayWapSuccessUrl() :
                ConfigManager.getInstance().getAlipayWapFailedUrl()) : (success ? ConfigManager.getInstance().getTenpayWapSuccessUrl() :
                ConfigManager.getInstance().getTenpayWapFailedUrl());
    }
}
