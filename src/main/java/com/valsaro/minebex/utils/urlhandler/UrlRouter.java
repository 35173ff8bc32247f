/*
 * Dispatches a URL through a fixed chain: HBRouter, the built-in UrlHandler list, handlers
 * supplied by registered RouteProvider objects, and finally ad parsing for the minebex scheme; the
 * first step reporting success ends the chain. openUrl adds a last step that opens http(s) links
 * on the shop, mall and kids hosts in the in-app web view. The shared instance from getInstance
 * holds both lists, filled lazily on first use.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.ArrayList;
import java.util.List;

public class UrlRouter {
    private static UrlRouter instance = new UrlRouter();
    /**
     * Filled by getInstance from ActionRouter; while it stays empty the lookup repeats on every
     * getInstance call.
     */
    private List<RouteProvider> providers = new ArrayList<RouteProvider>();
    private List<UrlHandler> handlers = new ArrayList<UrlHandler>();

    public UrlRouter() {

    }


    public boolean openWithWebView(String url, Context context, WebView webView, Handler callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean ret = false;
        try {
            if (!url.startsWith("yuerbaoapp://")) {
                //利用HBRouter 打开url
                ret = HBRouter.open(context, url);
                if (ret) {
                    LogUtils.info("HBRouter", "Hit Directly Open url = " + url);
                    return ret;
                }
            }

            if (ret = handleBuiltIn(url, context)) {
                return ret;
            }

            if (ret = handleViaProviders(url, context, webView, callback)) {
                return ret;
            }

            // 外部链
            Uri uri = Uri.parse(url);
            // Reached only when no handler claimed the URL; minebex links are then treated as ad
            // clicks parsed from the URI.
            if (TextUtils.equals(uri.getScheme(), "minebex")) {
                Ads ad = AdsDispatcher.parseAds(uri);
                ret = AdsDispatcher.handleClick(ad, context);
                return ret;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return ret;
    }

    // 内置的url处理器
    private boolean handleBuiltIn(String url, Context context) {
        // Built on first use; list order sets priority, since the loop stops at the first handler
        // whose matches and handle both return true, while a handler returning false from handle
        // lets later ones try.
        if (handlers.isEmpty()) {
            handlers.add(new MinebexUrlHandler());
            handlers.add(new AppDownloadHandler());
            handlers.add(new MiscUrlHandler());
            handlers.add(new QqChatHandler());
            handlers.add(new TelHandler());
        }

        for (UrlHandler handler : handlers) {
            if (handler.matches(url) && handler.handle(url, context)) {
                return true;
            }
        }
        return false;
    }

    // hybrid的路由，每个场景会有路由注册。
    private boolean handleViaProviders(String url, Context context, WebView webView, Handler callback) {
        // A local list rebuilt each call, because getHandlers receives the current context, web
        // view and callback.
        List<UrlHandler> handlers = new ArrayList<UrlHandler>();
        for (RouteProvider provider : providers) {
            handlers.addAll(provider.getHandlers(context, webView, callback));
        }
        for (UrlHandler handler : handlers) {
            if (handler.matches(url) && handler.handle(url, context)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Launch any external url.
     */
    public boolean openUrl(String url, Context context) {
        boolean ret = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 先守备处理本地scheme及beibei:// 开头的链接，采取路由兼容的方式
        if (ret = openWithWebView(url, context, null, null)) {
            return ret;
        }

        // 用应用内的WebView打开
        try {
            Uri uri = Uri.parse(url);
            // 只处理自家域名下的 http(s) 链接
            if ((TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https"))
                    && (uri.getHost().contains("shop.example") || uri.getHost().contains("mall.example") || uri.getHost().contains("kids.example"))) {
                Intent intent = RouteNavigator.getWebviewIntent(context);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return ret;
    }


    public static UrlRouter getInstance() {
        // The instance exists eagerly, but providers are collected here, keeping only registered
        // actions that implement RouteProvider.
        if (instance.providers.isEmpty()) {
            // Load all providers that are registered to the url registration action
            for (Object object : ActionRouter.getActions("beibeiaction://minebex/register_url")) {
                if (object instanceof RouteProvider) {
                    instance.providers.add((RouteProvider) object);
                }
            }
        }
        return instance;
    }

    public interface RouteProvider {
        List<UrlHandler> getHandlers(Context context, WebView webView, Handler callback);
    }
}
