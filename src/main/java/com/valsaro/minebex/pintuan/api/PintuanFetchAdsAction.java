/*
 * Returns the adSlotIds field of AdSlotKeys to the caller as the same object, with no further work
 * in this action.
 */
package com.valsaro.minebex.pintuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pintuan.utils.AdSlotKeys;

/**
 * 拼团首页广告数据获取
 */
public class PintuanFetchAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return AdSlotKeys.adSlotIds;
    }
}
