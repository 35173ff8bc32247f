/*
 * Handles a tap on an ad card in the triple feed. It opens the prebuilt Ads object through
 * AdRouter with the holder's context, then logs the click with the tab, item, position and source
 * tag fixed when the listener was built.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class BuyTripleAdsClickListener implements View.OnClickListener {

    private BuyTripleAdsViewHolder holder;
    private Ads ads;
    private String tab;
    private DiscoveryBuyTripleItem item;
    private int position;
    private String sourceTag;

    public BuyTripleAdsClickListener(BuyTripleAdsViewHolder holder, Ads ads, String tab,
                                     DiscoveryBuyTripleItem item,
                                     int position, String sourceTag) {
        this.holder = holder;
        this.ads = ads;
        this.tab = tab;
        this.item = item;
        this.position = position;
        this.sourceTag = sourceTag;
    }

    @Override
    public final void onClick(View view) {
        // The ad opens before the click is logged, and both steps use only values captured at
        // construction, so a recycled holder needs a new listener per item.
        AdRouter.openAd(ads, holder.context);
        DiscoveryUtil.trackBuyTripleItemClick(tab, item, position, sourceTag);
    }
}
