package com.valsaro.android.ads;

import java.util.List;

/**
 * 一次广告请求的结果，经 {@link com.valsaro.android.ads.provider.AdsService#onAdsLoaded} 抛出。
 */
public class AdsResult {

    private final int id;
    private final List ads;
    private final String tag;

    public AdsResult(int id, List ads, String tag) {
        this.id = id;
        this.ads = ads;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public List getAds() {
        return ads;
    }

    public String getTag() {
        return tag;
    }
}
