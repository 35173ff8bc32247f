/*
 * Gives the router the pin-tuan home fragment class as this action's result, and takes no input.
 */
package com.valsaro.minebex.pintuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pintuan.fragment.FightFrameFragment;

public class GotoPinTuanHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return FightFrameFragment.class;
    }
}
