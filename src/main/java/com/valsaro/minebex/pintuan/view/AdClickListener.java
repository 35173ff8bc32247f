/*
 * Click handler that opens the given ad through AdRouter, using the context held by the owning
 * recommend-list strategy.
 */
package com.valsaro.minebex.pintuan.view;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 广告点击
 */

public final class AdClickListener implements View.OnClickListener {

    private FightRecommendStrategy owner;
    private Ads ad;

    public AdClickListener(FightRecommendStrategy owner, Ads ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        AdRouter.openAd(ad, owner.context);
    }
}
