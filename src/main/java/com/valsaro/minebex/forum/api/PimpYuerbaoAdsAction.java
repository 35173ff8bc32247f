/*
 * Action that returns the shared AdSlotNames.slotNames value as its result, rather than a screen
 * class.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.ads.AdSlotNames;

/**
 * AdSlot配置
 */
public class PimpYuerbaoAdsAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return AdSlotNames.slotNames;
    }
}
