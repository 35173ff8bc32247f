/*
 * Lets UrlRouter claim URLs from the message HTML, stopping the WebView's loading when it does.
 * Both the navigation check and the page-start callback ask the router, each time with a new
 * Handler bound to the calling thread.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.scheme.UrlRouter;

/**
 * Hands links in message HTML to UrlRouter before the WebView navigates.
 */
class MsgDetailWebViewClient extends WebViewClient {
    final MessageDetailActivity activity;

    public MsgDetailWebViewClient(MessageDetailActivity a){
        super();
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean rizz = false;

        //判断是否已经被处理
        if(!(rizz = mHandlers.route(url, activity, activity.webView, new Handler()))){
            rizz = super.shouldOverrideUrlLoading(view, url);
        }else{
            //已被处理
            activity.webView.stopLoading();
        }
        return rizz;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(mHandlers.route(url, activity, activity.webView, new Handler())) {
            activity.webView.stopLoading();
            Logger.debug("ray", "return true");
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Field initializers run before the constructor body, so this is set before any callback even
     * though it is declared last.
     */
    private UrlRouter mHandlers = UrlRouter.getInstance();
}
