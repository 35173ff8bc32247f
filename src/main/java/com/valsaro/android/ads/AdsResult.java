/*
 * Carries one request's outcome: the slot id, the ads list and the request's tag. The map
 * constructor also holds ad lists per key, and getAdsMap stays null for list results.
 */
package com.valsaro.android.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次广告请求的结果，经 {@link com.valsaro.android.ads.provider.AdsService#onAdsLoaded} 抛出。
 */
public class AdsResult {

    private final int id;
    private final List ads;
    private final String tag;
    private Map<String, List> adsMap;

    public AdsResult(int id, List ads, String tag) {
        this.id = id;
        this.ads = ads;
        this.tag = tag;
    }

    public AdsResult(int id, Map<String, List> adsMap, String tag) {
        // Map results get an empty, mutable ads list, so getAds returns an empty list rather than
        // null even though the ads live in adsMap.
        this(id, new ArrayList(), tag);
        this.adsMap = adsMap;
    }

    /**
     * 按 key 请求（{@link AdsRequest#enableMap()}）的结果；普通请求为 null
     */
    public Map<String, List> getAdsMap() {
        return adsMap;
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
