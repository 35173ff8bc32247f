/*
 * Abstract factory that the app subclasses to supply the ad module's cipher, loader, slot mapping,
 * reporter and executor, each from its own create method. It keeps the Application passed to the
 * constructor and returns that same reference from getApplication.
 */
package com.valsaro.android.ads;

import android.app.Application;

import com.valsaro.android.ads.callback.AdsCipher;
import com.valsaro.android.ads.callback.AdsExecutorProvider;
import com.valsaro.android.ads.callback.AdsMappingProvider;
import com.valsaro.android.ads.callback.AdsReporter;
import com.valsaro.minebex.ad.AdsLoader;

/**
 * 广告模块的应用侧实现：加解密、加载器（请求、解析、抛出结果）、广告位映射、上报和线程池。
 * 由 AdsCache.setProvider 设置后，AdsLoader.create 用它创建加载器。
 */
public abstract class AdsProvider {

    private final Application application;

    public AdsProvider(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract AdsCipher createCipher();

    public abstract AdsLoader createLoader();

    public abstract AdsMappingProvider createMappingProvider();

    public abstract AdsReporter createReporter();

    public abstract AdsExecutorProvider createExecutorProvider();
}
