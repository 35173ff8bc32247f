/*
 * Forwards the three standard WebView constructors unchanged and adds no setup, so any settings
 * come from subclasses or callers.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页等内嵌 WebView 的基类, 子类在构造时配置 WebSettings 与各自的 WebViewClient.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
