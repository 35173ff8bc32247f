/*
 * Click handler for an ad row. It passes the bound Ads object and the adapter's activity to
 * AdRouter.openAd, which decides how the ad is opened.
 */
package com.valsaro.minebex.c2c.home.adapter;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdRouter;

 final class C2CHomeProductListAdapter$5 implements View.OnClickListener {


       C2CHomeProductListAdapter$5( C2CHomeProductListAdapter adapter, Ads ads) {
        this.adapter = adapter;
        this.ads = ads;
    }

    @Override
    public final void onClick(View v) {
        AdRouter.openAd(ads, adapter.activity);
    }

    private C2CHomeProductListAdapter adapter;
    private Ads ads;
}
