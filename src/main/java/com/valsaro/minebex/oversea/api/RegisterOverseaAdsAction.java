package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.config.OverseaSlots;

public class RegisterOverseaAdsAction extends AbstractAction<Void> {

    /**
     * Hands callers the shared OverseaSlots.slotNames reference itself, not a copy.
     */
    @Override
    public Object action() {
        return OverseaSlots.slotNames;
    }
}
