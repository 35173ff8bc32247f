/*
 * Startup hook whose onAppCreate registers the group-buy ad jump handlers with AdHandlerRegistry.
 */
package com.valsaro.minebex.tuan.startup;

import com.valsaro.minebex.tuan.ads.AdHandlerRegistry;

/**
 * 应用启动时团购模块的初始化：注册团购广告的跳转处理
 */
public class AppStartup {

    public static void onAppCreate() {
        AdHandlerRegistry.registerHandlers();
    }
}
