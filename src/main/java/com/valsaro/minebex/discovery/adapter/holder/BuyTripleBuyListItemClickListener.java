/*
 * Handles a tap on a shopping-list card. It opens the list's target through AdRouter when one is
 * set, and logs the click with the tab, item, position and source tag fixed when the listener was
 * built.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleItem;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class BuyTripleBuyListItemClickListener implements View.OnClickListener {

    private BuyTripleBuyListViewHolder holder;
    private DiscoveryBuyTripleItem item;
    private String tab;
    private int position;
    private String sourceTag;

    public BuyTripleBuyListItemClickListener(BuyTripleBuyListViewHolder holder, DiscoveryBuyTripleItem item,
                                             String tab,
                                             int position, String sourceTag) {
        this.holder = holder;
        this.item = item;
        this.tab = tab;
        this.position = position;
        this.sourceTag = sourceTag;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(item.mItemBuyList.mTarget)) {
            Ads ads = new Ads();
            ads.target = item.mItemBuyList.mTarget;
            AdRouter.openAd(ads, holder.context);
        }
        // Tracking sits outside the target check, so a card with an empty target still logs its
        // click even though nothing opens.
        DiscoveryUtil.trackBuyTripleItemClick(tab, item, position, sourceTag);
    }
}
