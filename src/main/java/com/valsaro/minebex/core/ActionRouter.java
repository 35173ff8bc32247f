/*
 * Routes action URIs to handler classes from the bundle table kept by ActionRouter2. init stores
 * the Application and loads that table; route and performAll then parse the URI, look up every
 * matching action and run them all. The many other public methods are aliases of these three entry
 * points. The static application field is the only state this class holds.
 */
package com.valsaro.minebex.core;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 路由：beibeiaction://minebex/<name>?k=v 按 bundle.json 的表（{@link ActionRouter2}）找到处理类并执行。
 * 同一 uri 命中多项时全部执行，单个结果取第一项，performAll 取全部。
 */
public class ActionRouter {

    /**
     * Set by init; getContext returns null until then.
     */
    public static Application application;

    /**
     * bundle.json 在后台加载完成
     */
    public interface BundleLoadListener {
        void onLoaded();
    }

    /**
     * 记下 Application 并加载 bundle.json；listener 为 null 时在当前线程加载
     */
    public static void init(Application app, BundleLoadListener listener) {
        // The Application is stored before loading starts, so getContext already works while the
        // bundles load.
        application = app;
        ActionRouter2.loadBundles(listener, false);
    }

    /**
     * 加载 bundle.json，完成时通知 listener；listener 为 null 时在当前线程加载
     */
    public static void setListener(BundleLoadListener listener) {
        ActionRouter2.loadBundles(listener, false);
    }

    public static Context getContext() {
        return application;
    }

    /**
     * 执行全部匹配的 Action，返回第一个的结果；没有匹配时为 null
     */
    public static Object route(String uri) {
        // Every match is executed even though only the first result is returned; null when nothing
        // matches.
        List<Object> results = performAll(uri);
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * 执行全部匹配的 Action，结果交给 callback；没有匹配时不回调
     */
    public static void route(String uri, ActionCallback callback) {
        // With no match the callback is never called, not even onComplete.
        List<ActionRouter2> actions = ActionRouter2.findActions(Uri.parse(uri));
        if (actions != null) {
            for (ActionRouter2 action : actions) {
                // Every action gets the same callback, so with several matches it can be called
                // several times.
                action.executeWithCallback(callback);
            }
        }
    }

    /**
     * 执行全部匹配的 Action，按表中顺序返回结果
     */
    public static List<Object> performAll(String uri) {
        List<Object> results = new ArrayList<>();
        List<ActionRouter2> actions = ActionRouter2.findActions(Uri.parse(uri));
        if (actions != null) {
            for (ActionRouter2 action : actions) {
                // A null result is added too, so the list has one entry per matching action.
                results.add(action.execute());
            }
        }
        // Empty, never null, when nothing matches.
        return results;
    }

    /**
     * From here on every method is an alias. Single-result ones call route(uri), callback ones
     * route(uri, callback) and list ones performAll(uri), so each behaves exactly like its target.
     */
    public static Object resolve(String uri) {
        return route(uri);
    }

    public static Object resolveClass(String uri) {
        return route(uri);
    }

    public static Object resolveAction(String uri) {
        return route(uri);
    }

    public static Object getAction(String uri) {
        return route(uri);
    }

    public static Object execute(String uri) {
        return route(uri);
    }

    public static void execute(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    public static Object executeAction(String uri) {
        return route(uri);
    }

    public static Object open(String uri) {
        return route(uri);
    }

    public static void open(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    public static Object perform(String uri) {
        return route(uri);
    }

    public static void perform(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    /**
     * The list-returning aliases run every match and return all results, in table order.
     */
    public static List<Object> performAction(String uri) {
        return performAll(uri);
    }

    public static Object doAction(String uri) {
        return route(uri);
    }

    public static void doAction(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    public static Object dispatch(String uri) {
        return route(uri);
    }

    public static void dispatch(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    public static Object sendAction(String uri) {
        return route(uri);
    }

    public static Object navigate(String uri) {
        return route(uri);
    }

    public static Object invoke(String uri) {
        return route(uri);
    }

    public static List<Object> action(String uri) {
        return performAll(uri);
    }

    public static void call(String uri, ActionCallback callback) {
        route(uri, callback);
    }

    public static List<Object> query(String uri) {
        return performAll(uri);
    }

    public static List<Object> getActions(String uri) {
        return performAll(uri);
    }

    public static List<Object> getMappings(String uri) {
        return performAll(uri);
    }
}
