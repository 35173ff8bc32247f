/*
 * Returns the BeiJi home fragment class as the action result, so the caller decides how to show
 * it.
 */
package com.valsaro.minebex.beiji.action;

import com.valsaro.minebex.beiji.home.BeiJiFragmentV2;
import com.valsaro.minebex.core.AbstractAction;

public class GoToBeiJiHomeAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return BeiJiFragmentV2.class;
    }
}
