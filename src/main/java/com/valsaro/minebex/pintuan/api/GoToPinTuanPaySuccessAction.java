/*
 * Returns the PinTuanPaySuccessFragment class object itself, not an instance, so the caller
 * creates the fragment.
 */
package com.valsaro.minebex.pintuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pintuan.fragment.PinTuanPaySuccessFragment;

public class GoToPinTuanPaySuccessAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return PinTuanPaySuccessFragment.class;
    }
}
