/*
 * Returns the adKeys field of AdSlotKeys directly, so callers get the same object that AdSlotKeys
 * holds.
 */
package com.valsaro.minebex.pintuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pintuan.utils.AdSlotKeys;

/**
 * 拼团广告位keys 用于map
 */
public class PintuanAdsMappingAction extends AbstractAction<Void>{
    @Override
    public Object action() {
        return AdSlotKeys.adKeys;
    }
}
