/*
 * Action whose result is the VipFragment class itself, not an instance, for the caller to resolve
 * and show.
 */
package com.valsaro.minebex.vip.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.vip.home.VipFragment;

/**
 * @Desc 去贝贝会主页
 */
public class GoToVipHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return VipFragment.class;
    }
}
