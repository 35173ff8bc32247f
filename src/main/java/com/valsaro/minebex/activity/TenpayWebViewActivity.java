/*
 * Displays a payment web page in a WebView, loaded from the "url" extra, and watches its
 * navigation for the pay-success and pay-fail URLs from ConfigManager. A match reports the result
 * through PayCallbackManager and closes the screen, and leaving with back reports a failure. Load
 * progress goes from the chrome client through messageHandler to setLoadingProgress.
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
import com.valsaro.minebex.payapi.PayCallbackManager;
import com.valsaro.minebex.config.ConfigManager;

/**
 * 财付通接口的 WebView 展示界面
 *
 */
public class TenpayWebViewActivity extends BaseActivity {

	private String url;

	private WebView webView;

    /**
     * Receives progress messages posted by TenpayWebChromeClient; only what == 1001 is handled.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Scales WebView progress from 0–100 to 0–10000; for example, 45 becomes 45 *
                // 10000 / 100 = 4500.
                int progress = ((msg.arg1 * 10000) / 100);
                setLoadingProgress(progress);
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenpay_webview);

        Intent intent = getIntent();
        if(mActionBar != null) {
            // A missing or empty "title" extra falls back to the default payment title resource.
            if (intent.hasExtra("title") && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
                mActionBar.setTitle(intent.getStringExtra("title"));
            } else {
                mActionBar.setTitle(R.string.tenpay_title);
            }
        }

        url = intent.getStringExtra("url");

		webView = (WebView) findViewById(R.id.tenpay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new TenpayWebViewClient());
		webView.setWebChromeClient(new TenpayWebChromeClient());
		webView.loadUrl(url);
	}

    /**
     * Menu id used to match the refresh item in onOptionsItemSelected.
     */
    private final int refreshMenuId = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the refresh item from being added twice when the menu is rebuilt.
        menu.clear();
        MenuItem refresh = menu.add(0, refreshMenuId, 1, getString(R.string.ic_actionbar_menu_refresh));
        refresh.setIcon(R.drawable.ic_actbar_refresh);
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Refresh reloads the current page, and the item is still passed to the base class
        // afterwards.
        if (itemId == refreshMenuId) {
            webView.reload();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleBackPress() {
        // Backing out counts as a failed payment, so the waiting caller always gets a result.
        PayCallbackManager.getInstance().notifyFailure("支付失败");
        return super.handleBackPress();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class TenpayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matching uses contains, so any URL with the configured success URL inside counts.
			// Success is checked before failure, so a URL holding both counts as success.
			if(url.contains(ConfigManager.getInstance().getPaySuccessUrl())) {
                PayCallbackManager.getInstance().notifySuccess("支付成功");
				view.stopLoading();
				TenpayWebViewActivity.this.finish();
			} else if(url.contains(ConfigManager.getInstance().getPayFailUrl())) {
                PayCallbackManager.getInstance().notifyFailure("支付失败");
				view.stopLoading();
				TenpayWebViewActivity.this.finish();
			} else {
				// URLs that match neither result URL get the default WebView handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Returning true stops the WebView from loading the matched result URL.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, 
		String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap facIcon) {
			// shouldOverrideUrlLoading is not called for the initial loadUrl, so page starts are
			// checked for result URLs as well.
			if(url.contains(ConfigManager.getInstance().getPaySuccessUrl())) {
                PayCallbackManager.getInstance().notifySuccess("支付成功");
				view.stopLoading();
				TenpayWebViewActivity.this.finish();
			} else if(url.contains(ConfigManager.getInstance().getPayFailUrl())) {
                PayCallbackManager.getInstance().notifyFailure("支付失败");
				view.stopLoading();
				TenpayWebViewActivity.this.finish();
			}
			super.onPageStarted(view, url, facIcon);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,  
				SslError error) { 
	        // On any certificate error, the load is cancelled instead of going on.
	        handler.cancel();
	    }
	}
	
	class TenpayWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
            // Progress is posted through messageHandler with what = 1001 and the raw 0–100 value
            // in arg1.
            Message msg = messageHandler.obtainMessage();
            msg.what = 1001;
            msg.arg1 = newProgress;
            msg.sendToTarget();
		}
	}
}
