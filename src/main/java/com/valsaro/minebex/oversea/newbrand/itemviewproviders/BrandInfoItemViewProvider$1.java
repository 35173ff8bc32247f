/*
 * Click handler on the collect area of a brand header: it asks the provider whether the current
 * brand is collected, then routes a collect action through ActionRouter. A collected brand is
 * removed with removeCallback; otherwise the brand is added with eventId and brandId through
 * addCallback.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.view.View;

import com.valsaro.minebex.core.ActionRouter;

final class BrandInfoItemViewProvider$1 implements View.OnClickListener {

    private BrandInfoItemViewProvider provider;

    BrandInfoItemViewProvider$1(BrandInfoItemViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        if (provider.isCollected() == 1){
            ActionRouter.route(String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d", provider.brandId), provider.removeCallback);
        }
        else{
            ActionRouter.route(String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d",
                    provider.eventId, provider.brandId), provider.addCallback);
        }
    }
}
