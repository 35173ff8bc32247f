/*
 * A WebViewClient that sends every navigation to the app's UrlRouter instead of letting the
 * WebView load it. It also answers resource requests from a local cache. When WebCacheUtils
 * returns a cached file path, the file is streamed back with the type guessed from the URL.
 * Otherwise the base class handles the request. The page start and finish callbacks only call the
 * base class.
 */
package com.valsaro.minebex.toutiao.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import java.io.FileInputStream;

public class ToutiaoWebViewClient extends WebViewClient {

    /**
     * Taken from UrlRouter.getInstance, so every client instance uses the same router.
     */
    private UrlRouter mUrlHandlerChain = UrlRouter.getInstance();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // every URL goes to the handler chain; the WebView never loads it itself
        mUrlHandlerChain.openUrl(url, view.getContext());
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // WebView calls this overload off the UI thread, so both cache lookups run on that thread.
        String mimeType = WebCacheUtils.getMimeType(url);
        String newFilePath = WebCacheUtils.getCachedFilePath(url);
        if (!TextUtils.isEmpty(newFilePath)) {
            FileInputStream is = FileUtils.openFile(newFilePath.replace("file://", ""));
            // Every cached resource is labelled UTF-8, whatever its MIME type.
            return new WebResourceResponse(mimeType, "UTF-8", is);
        } else {
            // A null or empty cached path falls through to the WebView's normal request handling.
            return super.shouldInterceptRequest(view, url);
        }
    }
}
