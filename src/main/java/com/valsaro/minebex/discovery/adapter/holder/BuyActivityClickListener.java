/*
 * Handles a tap on an activity card in the discovery list. It builds an Ads object whose only set
 * field is the item's target, then hands it to AdRouter with the holder's context so the router
 * can open it.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.model.DiscoveryActivityList;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class BuyActivityClickListener implements View.OnClickListener {

    private BuyActivityHolder holder;
    private DiscoveryActivityList.DiscoveryActivityItem item;

    public BuyActivityClickListener(BuyActivityHolder holder, DiscoveryActivityList.DiscoveryActivityItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Ads ads = new Ads();
        ads.target = item.mActivityBeen.mTarget;
        AdRouter.openAd(ads, holder.context);
    }
}
