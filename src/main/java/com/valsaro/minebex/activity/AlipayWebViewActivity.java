/*
 * Hosts an Alipay web payment page in a WebView and turns its navigation into a payment result.
 * onCreate loads the URL passed in the intent. The chrome client posts load progress through the
 * Handler to the base activity's progress display, and the view client checks each navigated URL
 * against the configured success and failure addresses. A match reports the result to
 * PayApiManager and closes the activity, and backing out reports a failure, so the outcome reaches
 * PayApiManager whether the page ends the payment or the user leaves.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.R;
import com.valsaro.minebex.payapi.PayApiManager;
import com.valsaro.minebex.config.ConfigManager;

public class AlipayWebViewActivity extends BaseActivity {

    private String url;
    private WebView webView;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread building the activity, so progress messages from the chrome client are handled on the
     * UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // page progress 0-100 scaled to 0-10000
                    int progress = msg.arg1 * 10000 / 100;
                    setLoadingProgress(progress);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Id of the single menu item added in onCreateOptionsMenu, matched again in
     * onOptionsItemSelected.
     */
    private final int refreshMenuId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alipay_webview);
        Intent i = getIntent();
        // Falls back to the default Alipay title when the extra is absent or empty.
        if (!i.hasExtra("title") || TextUtils.isEmpty(i.getStringExtra("title")))
            mActionBar.setTitle(R.string.alipay_wap_title);
        else
            mActionBar.setTitle(i.getStringExtra("title"));

        url = i.getStringExtra("url");

        webView = (WebView) findViewById(R.id.alipay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);

        // Both clients are attached before loadUrl so that the first page start and its progress
        // already pass through them.
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.setWebChromeClient(new AlipayWebChromeClient());

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps exactly one refresh item each time the menu is rebuilt.
        menu.clear();
        MenuItem refreshItem = menu.add(0, refreshMenuId, 1, getString(R.string.ic_actionbar_menu_refresh));
        refreshItem.setIcon(R.drawable.ic_actbar_refresh);
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == refreshMenuId) {
            webView.reload();
        }
        // Reloading does not consume the event; base handling still runs for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleBackPressed() {
        // Leaving with back counts as a failed payment, reported before the base class decides how
        // to close.
        PayApiManager.getInstance().onPayFail(getString(R.string.c_label_pay_fail));// 标识支付失败
        return super.handleBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class AlipayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // obtainMessage ties the message to the handler field, and sendToTarget queues it for
            // handleMessage with the percentage in arg1.
            Message msg = handler.obtainMessage();
            msg.what = 1001;
            msg.arg1 = newProgress;
            msg.sendToTarget();
        }
    }

    class AlipayWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // This handler is the SslErrorHandler parameter, which shadows the activity's Handler
            // field; cancelling stops the load on any certificate error.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Success is checked before failure, so a URL containing both markers counts as
            // success; returning true keeps the WebView from loading the matched URL.
            if (url.contains(ConfigManager.getInstance().getPaySuccessUrl())) {
                PayApiManager.getInstance().onPaySuccess(getString(R.string.c_label_pay_success));// 支付成功回调
                view.stopLoading();
                finish();
            } else if (url.contains(ConfigManager.getInstance().getPayFailUrl())) {
                PayApiManager.getInstance().onPayFail(getString(R.string.c_label_pay_fail));// 支付失败回调
                view.stopLoading();
                finish();
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeats the URL check for loads that never pass through shouldOverrideUrlLoading,
            // such as the initial loadUrl, so an end address is caught on either path.
            if (url.contains(ConfigManager.getInstance().getPaySuccessUrl())) {
                PayApiManager.getInstance().onPaySuccess(getString(R.string.c_label_pay_success));// 支付成功回调
                view.stopLoading();
                finish();
            } else if (url.contains(ConfigManager.getInstance().getPayFailUrl())) {
                PayApiManager.getInstance().onPayFail(getString(R.string.c_label_pay_fail));// 支付失败回调
                view.stopLoading();
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
