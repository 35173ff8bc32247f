/*
 * App hooks to request ad data for slot ids, parse it, and receive results.
 */
package com.valsaro.android.ads.provider;

import com.valsaro.android.ads.AdsResult;

/**
 * 广告的请求、解析和结果通知。
 */
public interface AdsService {

    void onAdsLoaded(AdsResult adsResult);

    Object parseAds(String bean);

    String requestAds(int[] ids);
}
