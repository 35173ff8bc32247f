/*
 * Holds the app-wide AdsProvider in a static field, which stays null until setProvider runs.
 */
package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsProvider;

/**
 * 保存应用设置的 {@link AdsProvider}；设置后 {@link AdsLoader#create} 由它创建加载器。
 */
public final class AdsCache {

    /**
     * volatile makes a provider set on one thread visible to readers on others.
     */
    private static volatile AdsProvider sProvider;

    private AdsCache() {
    }

    public static void setProvider(AdsProvider provider) {
        sProvider = provider;
    }

    public static AdsProvider getProvider() {
        return sProvider;
    }
}
