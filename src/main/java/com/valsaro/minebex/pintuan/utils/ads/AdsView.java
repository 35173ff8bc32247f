/*
 * Contract for an ad slot view: set up with a slot id and sub key, and refreshed from an ad event.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import com.valsaro.minebex.ad.AdEvent;

public interface AdsView {

    public void initAdsView(int adsId, String subKey);
    public void refreshAdsView(AdEvent event);
}
