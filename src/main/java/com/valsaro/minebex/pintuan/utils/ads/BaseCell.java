/*
 * Contract of a pintuan ad cell: initAdsView sets it up for an ad id and sub key, and
 * refreshAdsView applies a loaded ad event.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import com.valsaro.minebex.ad.AdsLoadedEvent;

/**
 * 拼团广告位：initAdsView 建立视图并请求广告，refreshAdsView 用加载到的广告刷新视图
 */
public interface BaseCell {
    public void initAdsView(int adsId, String subKey);

    public void refreshAdsView(AdsLoadedEvent event);
}
