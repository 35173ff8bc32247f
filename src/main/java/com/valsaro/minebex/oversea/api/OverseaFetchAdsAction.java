/*
 * Synchronous action that returns the ad slot ids held in OverseaSlots.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.config.OverseaSlots;

public class OverseaFetchAdsAction extends AbstractAction<Void> {
    
    @Override
    public Object action() {
        return OverseaSlots.adSlotIds;
    }
}
