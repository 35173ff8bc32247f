/*
 * Click handler for a home-list ad image: each click opens the ad it was built with through
 * AdRouter, using the owning adapter's activity.
 */
package com.valsaro.minebex.oversea.adapter;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

final class AdClickListener implements View.OnClickListener {
    private HomeItemTypeAdapter adapter;
    private Ads ads;

    AdClickListener(HomeItemTypeAdapter adapter, Ads ads) {
        this.adapter = adapter;
        this.ads = ads;
    }

    @Override
    public final void onClick(View v) {
        AdRouter.openAd(ads, adapter.mActivity);
    }
}
