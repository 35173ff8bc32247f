/*
 * Takes no argument and returns whatever AdsSlotNames.adSlotNames holds at the moment the action
 * runs.
 */
package com.valsaro.minebex.tuan.pintuan.api;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.pintuan.utils.AdsSlotNames;

public class PintuanAdsMappingAction extends AbstractAction<Void> {
    public PintuanAdsMappingAction() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public Object action() {
        return AdsSlotNames.adSlotNames;
    }
}
