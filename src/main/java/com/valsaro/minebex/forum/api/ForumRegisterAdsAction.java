/*
 * Action whose only work is to call AdsRouteRegistry.registerRoutes; it returns null, matching its
 * Void type.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.ads.AdsRouteRegistry;

public class ForumRegisterAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        AdsRouteRegistry.registerRoutes();
        return null;
    }
}
