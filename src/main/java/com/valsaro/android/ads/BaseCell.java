/*
 * Abstract configuration that the app subclasses to supply the ad module's security, ad service,
 * slot mapping, extension and executor providers, one per abstract method. It also keeps the
 * Application from the constructor. Whether each call builds a new object or returns a shared one
 * is left to the subclass.
 */
package com.valsaro.android.ads;

import android.app.Application;

import com.valsaro.android.ads.provider.AdsService;
import com.valsaro.android.ads.provider.ExecutorProvider;
import com.valsaro.android.ads.provider.ExtensionProvider;
import com.valsaro.android.ads.provider.MappingProvider;
import com.valsaro.android.ads.provider.SecurityProvider;

/**
 * 广告模块的配置：由应用提供请求、解析、结果通知、广告位映射和线程池，交给 {@link AdManager#init}。
 */
public abstract class BaseCell {

    private final Application application;

    public BaseCell(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract SecurityProvider securityProvider();

    public abstract AdsService adsService();

    public abstract MappingProvider mappingProvider();

    public abstract ExtensionProvider extensionProvider();

    public abstract ExecutorProvider executorProvider();
}
