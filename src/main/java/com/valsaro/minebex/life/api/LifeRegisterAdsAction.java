/*
 * Action that hands back the shared LifeAds.INSTANCE object as its result.
 */
package com.valsaro.minebex.life.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.life.LifeAds;

public class LifeRegisterAdsAction  extends AbstractAction<Void> {
    @Override
    public Object action() {
        return LifeAds.INSTANCE;
    }
}
