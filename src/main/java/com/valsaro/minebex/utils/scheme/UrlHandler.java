package com.valsaro.minebex.utils.scheme;

import android.content.Context;

/**
 * 原则，每个Handler都能大致判断是否可以处理一个URL.
 */
public abstract class UrlHandler {
    /**
     * Judge if the handler should handle the url
     */
    public abstract boolean canHandle(String url);

    /**
     * Handle the url, and return if handled
     */
    public abstract boolean handle(String url, Context context);
}
