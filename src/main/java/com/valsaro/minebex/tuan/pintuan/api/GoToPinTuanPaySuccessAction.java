/*
 * Takes no argument and returns the PinTuanPaySuccessFragment class object rather than an
 * instance, so the caller decides how to open that screen.
 */
package com.valsaro.minebex.tuan.pintuan.api;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.pintuan.fragment.PinTuanPaySuccessFragment;

public class GoToPinTuanPaySuccessAction extends AbstractAction<Void> {
    public GoToPinTuanPaySuccessAction() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public Object action() {

        return PinTuanPaySuccessFragment.class;

    }
}
