/*
 * Click listener that opens its Ads item through AdRouter, using the activity held by a
 * HeaderViewHolder.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class HeaderViewHolder$1 implements View.OnClickListener {
    private HeaderViewHolder holder;
    private Ads ads;

    public HeaderViewHolder$1(HeaderViewHolder holder, Ads ads) {
        this.holder = holder;
        this.ads = ads;
    }

    @Override
    public final void onClick(View view) {
        // holder.activity is read at click time, not when the listener is built.
        AdRouter.openAd(this.ads, this.holder.activity);
    }
}
