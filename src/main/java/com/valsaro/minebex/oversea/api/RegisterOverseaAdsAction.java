package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.ads.OverseaAdsRegistry;

public class RegisterOverseaAdsAction extends AbstractAction<Void> {

    /**
     * Hands callers the shared OverseaAdsRegistry.ads reference itself, not a copy.
     */
    @Override
    public Object action() {
        return OverseaAdsRegistry.ads;
    }
}
