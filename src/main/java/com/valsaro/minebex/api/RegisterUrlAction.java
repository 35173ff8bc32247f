package com.valsaro.minebex.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.url.ShareCallbacks;
import com.valsaro.minebex.utils.url.UrlHandler;
import com.valsaro.minebex.utils.url.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class RegisterUrlAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        // Returns a factory, so each WebView gets its own ShareCallbacks bound to its own context
        // and handler.
        return new UrlRouter.HandlerFactory() {
            @Override
            public List<UrlHandler> createHandlers(final Context context, WebView web, final Handler mHandler) {
                List<UrlHandler> handlers = new ArrayList<>();
                // The cast means the context must be an Activity; any other context throws
                // ClassCastException.
                handlers.add(new ShareCallbacks((Activity) context, web, mHandler));
                return handlers;
            }
        };
    }
}
