/*
 * On click, opens the stored Ads item through AdRouter in the activity of the given
 * HeaderViewHolder.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class HeaderViewHolder$3 implements View.OnClickListener {
    private HeaderViewHolder holder;
    private Ads ads;

    public HeaderViewHolder$3(HeaderViewHolder holder, Ads ads) {
        this.holder = holder;
        this.ads = ads;
    }

    @Override
    public final void onClick(View view) {
        // Uses the holder's activity field as it stands when the click happens.
        AdRouter.openAd(this.ads, this.holder.activity);
    }
}
