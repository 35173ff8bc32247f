/*
 * Contract for an ad slot view: initAdsView builds the view, then refreshAdsView fills it from an
 * AdsLoadedEvent.
 */
package com.valsaro.minebex.discovery.util.ads;

import com.valsaro.minebex.ad.AdsLoadedEvent;

/**
 * 广告位view契约类
 */
public interface AdsViewContract {
    void initAdsView(int adsId,String xuid,String angle);
    void refreshAdsView(AdsLoadedEvent event);
}
