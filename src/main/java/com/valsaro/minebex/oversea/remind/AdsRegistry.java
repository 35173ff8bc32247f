/*
 * Registers handler classes with AdsDispatcher under string keys, so the dispatcher can pick a
 * handler class for an incoming ad key.
 */
package com.valsaro.minebex.oversea.remind;

import com.valsaro.minebex.oversea.ads.handlers.CategoryAdHandler;
import com.valsaro.minebex.oversea.ads.handlers.HotAdHandler;
import com.valsaro.minebex.oversea.ads.handlers.MartshowAdHandler;
import com.valsaro.minebex.oversea.ads.handlers.TabsAdHandler;
import com.valsaro.minebex.oversea.ads.handlers.ThemeAdHandler;
import com.valsaro.minebex.oversea.ads.handlers.TomorrowAdHandler;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

public class AdsRegistry {
    public AdsRegistry() {
    }

    /**
     * Each of the six handler classes is registered under its type name. Four of them are also
     * registered under their route target, so those four can be reached by either key.
     */
    public static void registerAds() {
        AdsDispatcher.registerHandler(CategoryAdHandler.typeName, CategoryAdHandler.class);
        AdsDispatcher.registerHandler(MartshowAdHandler.typeName, MartshowAdHandler.class);
        AdsDispatcher.registerHandler(TabsAdHandler.typeName, TabsAdHandler.class);
        AdsDispatcher.registerHandler(TomorrowAdHandler.typeName, TomorrowAdHandler.class);
        AdsDispatcher.registerHandler(HotAdHandler.typeName, HotAdHandler.class);
        AdsDispatcher.registerHandler(ThemeAdHandler.typeName, ThemeAdHandler.class);
        // Second pass: the same classes keyed by route target. CategoryAdHandler and
        // TomorrowAdHandler get no route target entry.
        AdsDispatcher.registerHandler(MartshowAdHandler.routeTarget, MartshowAdHandler.class);
        AdsDispatcher.registerHandler(TabsAdHandler.routeTarget, TabsAdHandler.class);
        AdsDispatcher.registerHandler(HotAdHandler.routeTarget, HotAdHandler.class);
        AdsDispatcher.registerHandler(ThemeAdHandler.routeTarget, ThemeAdHandler.class);
    }
}
