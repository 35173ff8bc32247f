/*
 * Resolves a URL to an in-app destination by trying four steps in order: the HBRouter route table,
 * a fixed chain of built-in handlers, handlers supplied by registered providers, and finally ad
 * routing for the minebex scheme. The first step that reports success ends the search. The shared
 * instance from getInstance gathers providers through ActionRouter, while built-in handlers are
 * created lazily on first use. The two-argument route adds one more fallback that opens shop,
 * deals and baby domain http(s) links in the app's web view.
 */
package com.valsaro.minebex.utils.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 针对内部 URL 的跳转.
 * 针对Scheme 为 http/https的路由.
 * 以外部 Handler 的形式来扩展路由能力
 */
public class UrlRouter {
    /**
     * Providers return fresh handlers for each routing call, so those handlers can capture the
     * caller's WebView and Handler. Both are null when routing goes through the two-argument
     * overload.
     */
    public static interface UrlHandlerProvider {
        public List<UrlHandler> provide(Context context, WebView v, Handler h);
    }

    private List<UrlHandlerProvider> providers = new ArrayList<UrlHandlerProvider>();

    private List<UrlHandler> handlers = new ArrayList<UrlHandler>();

    /**
     * Any Throwable from the steps, including one thrown by a handler, is swallowed and reported
     * as not routed.
     */
    public boolean route(String url, Context context, WebView wv, Handler handler) {
        if (TextUtils.isEmpty(url))
            return false;

        boolean result = false;
        try {
            result = HBRouter.open(context, url);
            if (result) {
                Logger.info("HBRouter", "Hit Directly Open url = " + url);
            } else {
                if (!result) {
                    result = routeWithHandlers(url, context);
                }
                if (!result) {
                    result = routeWithProviders(url, context, wv, handler);
                }

                if (!result) {
                    // Only minebex-scheme URLs reach ad routing; URLs with other schemes that no
                    // earlier step took stay unrouted.
                    Uri uri = Uri.parse(url);
                    if (TextUtils.equals(uri.getScheme(), "minebex")) {
                        Ads ads = AdRouter.parseAd(uri);
                        result = AdRouter.openAd(ads, context);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Fills the list once; the order sets priority, since the first handler that both accepts and
     * handles the URL wins.
     */
    private void ensureHandlers() {
        if (handlers.isEmpty()) {
            handlers.add(new InternalUrlHandler());
            handlers.add(new AppDownloadUrlHandler());
            handlers.add(new SchemeUrlHandler());
            handlers.add(new QqUrlHandler());
            handlers.add(new TelSchemeHandler());
        }
    }

    /**
     * Whether one of the built-in handlers takes the url.
     */
    public boolean canHandle(String url) {
        // Only the built-in handlers are asked; HBRouter and provider handlers are not, so route
        // can succeed for URLs this rejects.
        if (TextUtils.isEmpty(url))
            return false;
        ensureHandlers();
        for (UrlHandler handler : handlers) {
            if (handler.canHandle(url)) {
                return true;
            }
        }
        return false;
    }

    private boolean routeWithHandlers(String url, Context context) {
        ensureHandlers();
        for (UrlHandler handler : handlers) {
            if (handler.canHandle(url)) {
                // A handler whose canHandle accepts but whose handle returns false lets the loop
                // try the next handler.
                if (handler.handle(url, context)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean routeWithProviders(String url, Context context, WebView wv, Handler handler) {
        List<UrlHandler> providedHandlers = new ArrayList<UrlHandler>();
        for (UrlHandlerProvider provider : providers) {
            providedHandlers.addAll(provider.provide(context, wv, handler));
        }
        for (UrlHandler providedHandler : providedHandlers) {
            if (providedHandler.canHandle(url)) {
                if (providedHandler.handle(url, context)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean route(String url, Context context) {
        boolean r = true;
        if (TextUtils.isEmpty(url)) {
            r = false;
        } else {
            r = route(url, context, null, null);
            if (!r) {
                try {
                    Uri uri = Uri.parse(url);
                    if ((TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https"))
                            && (isHostOf(uri.getHost(), "shop.example") || isHostOf(uri.getHost(), "deals.example") || isHostOf(uri.getHost(), "baby.example"))) {
                        Intent intent = IntentHelper.getWebViewIntent(context);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        r = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return r;
    }

    private static boolean isHostOf(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    public UrlRouter() {
    }

    private static UrlRouter instance = new UrlRouter();

    public static UrlRouter getInstance() {
        // Providers are loaded only while the list is empty, so a query that finds none is
        // repeated on each call.
        if (instance.providers.isEmpty()) {
            // 注册链接处理类
            String acitonName = "beibeiaction://minebex/register_url";
            List<Object> providers = ActionRouter.query(acitonName);
            for (Object object : providers) {
                if (object instanceof UrlHandlerProvider) {
                    instance.providers.add((UrlHandlerProvider) object);
                }
            }
        }
        return instance;
    }
}
