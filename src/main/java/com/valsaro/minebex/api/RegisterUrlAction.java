/*
 * Supplies the URL router with a factory that builds, for each WebView, a list of URL handlers
 * holding one scheme handler.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.scheme.MinebexSchemeHandler;
import com.valsaro.minebex.utils.scheme.UrlHandler;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class RegisterUrlAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        // Returns a provider, so each WebView gets its own MinebexSchemeHandler bound to its own context
        // and handler.
        return new UrlRouter.UrlHandlerProvider() {
            @Override
            public List<UrlHandler> provide(final Context context, WebView web, final Handler mHandler) {
                List<UrlHandler> handlers = new ArrayList<>();
                // The context is cast to Activity, so calling the provider with a non-Activity
                // context throws ClassCastException.
                handlers.add(new MinebexSchemeHandler((Activity) context, web, mHandler));
                return handlers;
            }
        };
    }
}
