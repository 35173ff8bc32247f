/*
 * Registers this module's ad handling. Three handler classes are bound in AdRouter under their own
 * type keys, and then two registries record their ad classes. It returns null, because the action
 * exists only for these side effects.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.ads.BrandSubPageAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowAdsHandler;
import com.valsaro.minebex.martshow.ads.SecondPageAdsHandler;
import com.valsaro.minebex.martshow.util.AdRegistry;
import com.valsaro.minebex.martshow.util.AdsRegistry;
import com.valsaro.minebex.utils.ads.AdRouter;

public class MartShowRegisterAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        // Each handler is keyed by a static type constant declared on the handler class itself.
        AdRouter.registerHandler(MartshowAdsHandler.martshowType, MartshowAdsHandler.class);
        AdRouter.registerHandler(SecondPageAdsHandler.subpageType, SecondPageAdsHandler.class);
        AdRouter.registerHandler(BrandSubPageAdsHandler.brandSubpageType, BrandSubPageAdsHandler.class);
        AdsRegistry.registerAdClasses();
        AdRegistry.registerAds();
        return null;
    }
}
