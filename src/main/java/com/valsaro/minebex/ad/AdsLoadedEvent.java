package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组广告加载完成：id 是广告位，ads 是广告列表，tag 不为空时只交给 tag 相同的订阅者（见 AdsEventSubscriber）。
 */
public class AdsLoadedEvent {
    public final int id;
    public final List<Ads> ads;
    public final String tag;
    /**
     * Ads of a keyed (map-mode) request, by key; empty for a plain list result.
     */
    public final Map<String, List<Ads>> adsMap = new HashMap<>();

    public AdsLoadedEvent(int id, List<Ads> ads, String tag) {
        this.id = id;
        this.ads = ads;
        this.tag = tag;
    }

    public AdsLoadedEvent(AdsResult result) {
        this(result.getId(), result.getAds(), result.getTag());
        if (result.getAdsMap() != null) {
            adsMap.putAll((Map) result.getAdsMap());
        }
    }
}
