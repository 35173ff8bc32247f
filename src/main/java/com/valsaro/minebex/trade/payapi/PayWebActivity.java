/*
 * Shows a web payment page in a WebView and turns navigation to known result pages into a pay
 * result. onCreate reads the title, the URL and an optional type from the intent, configures the
 * WebView and loads the URL. AlipayWebViewClient then checks each page start: when the URL
 * contains the configured success or failure address, it reports to the AlipayWapPayHandler
 * singleton, stops loading and closes the screen. A refresh button in the action bar reloads the
 * current page.
 */
package com.valsaro.minebex.trade.payapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;

@PageTrack
@Router(bundleName = "Core", isPublic = false, value = {"bb/trade/pay_result_web"})
public class PayWebActivity extends BaseActivity {

    private WebView webView;
    private String url;

    private final int defaultType = 1;
    private int payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_webview);
        Intent intent = getIntent();

        mActionBar.setTitle(intent.getStringExtra("title"));
        mActionBar.setDisplayHomeAsUpEnabled(false);

        url = intent.getStringExtra("url");
        // Defaults to 0 when the intent has no "type" extra; 0 selects the Alipay result addresses
        // and any other value selects the Tenpay ones.
        payType =  intent.getIntExtra("type", 0);

        webView = (WebView) findViewById(R.id.alipay_webview);
        // Below API 19 these built-in JavaScript bridges are removed so that page scripts, which
        // are enabled below, cannot reach them.
        if(Build.VERSION.SDK_INT < 19){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        //not allowed file related stuff
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        
        webSettings.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.loadUrl(url);
    }

    private class AlipayWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 成功回跳地址
            String successUrl = payType == 0 ? ConfigManager.getInstance().getAlipayWapSuccessUrl() : ConfigManager.getInstance().getTenpayWapSuccessUrl();

            // Matching is by substring, so a URL that contains the address with extra path or
            // query text still counts. Success is tested before failure.
            if(url.contains(successUrl)){
                AlipayWapPayHandler.getInstance().onSuccess(getString(R.string.c_label_pay_success));
                // Loading stops so the result page is not shown before the activity closes.
                view.stopLoading();
                finish();
            }else{
                // 失败回跳地址
                String failureUrl = payType == 0 ? ConfigManager.getInstance().getAlipayWapFailedUrl() : ConfigManager.getInstance().getTenpayWapFailedUrl();
                if(url.contains(failureUrl)){
                    AlipayWapPayHandler.getInstance().onFailure(getString(R.string.c_label_pay_fail));
                    view.stopLoading();
                    finish();
                }
            }
            // The superclass call runs for every page, whether or not it matched a result address.
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Menu.FIRST is the item id that onOptionsItemSelected checks before reloading.
        MenuItem item = menu.add(0, Menu.FIRST, Menu.FIRST,
                getString(R.string.ic_actionbar_menu_refresh));
        item.setIcon(R.drawable.ic_actbar_refresh);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == Menu.FIRST){
            webView.reload();
        }
        return super.onOptionsItemSelected(item);
    }
}
