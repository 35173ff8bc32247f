package com.valsaro.minebex.toutiao.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.minebex.file.LocalFileLoader;
import com.valsaro.minebex.module.hybird.HybirdHelper;
import com.valsaro.minebex.utils.urlhandler.UrlHandlerChain;

import java.io.FileInputStream;

public class ToutiaoWebViewClient extends WebViewClient {

    private UrlHandlerChain mUrlHandlerChain = UrlHandlerChain.getInstance();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // every URL goes to the handler chain; the WebView never loads it itself
        mUrlHandlerChain.handle(url, view.getContext());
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

    /**
     * WebView calls this off the UI thread.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String mimeType = HybirdHelper.getMimeType(url);
        String newFilePath = HybirdHelper.getLocalFilePath(url);
        if (!TextUtils.isEmpty(newFilePath)) {
            FileInputStream is = LocalFileLoader.openFile(newFilePath.replace("file://", ""));
            return new WebResourceResponse(mimeType, "UTF-8", is);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
