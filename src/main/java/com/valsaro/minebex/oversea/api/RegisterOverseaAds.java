/*
 * An action whose result is the shared banner list held in BannerIds.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.ads.BannerIds;

public class RegisterOverseaAds extends AbstractAction<Void> {
    @Override
    public Object action() {
        return BannerIds.banners;
    }
}
