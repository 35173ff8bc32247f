/*
 * Contract for ad slots: build the slot view for an ad position, then refill it from each ad
 * event.
 */
package com.valsaro.minebex.tuan.pintuan.utils.ads;

import com.valsaro.minebex.ad.AdEvent;

public interface AdsHolder {
    public void initAdsView(int adsId, String subKey);

    public void refreshAdsView(AdEvent event);
}
