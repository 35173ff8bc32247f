package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;

/**
 * Base class for url handlers
 *
 */
public abstract class UrlHandler {
    public abstract boolean matches(String url);

    public abstract boolean handle(String url, Context context);
}
