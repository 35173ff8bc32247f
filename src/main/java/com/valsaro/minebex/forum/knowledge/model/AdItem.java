/*
 * Wraps an Ads object as a list entry whose display view type is 9.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.valsaro.minebex.ad.Ads;

public final class AdItem implements DisplayItem {
    public Ads ad;

    public AdItem(Ads item) {
        ad = item;
    }

    @Override
    public final int getUIType() {
        return 9;
    }
}
