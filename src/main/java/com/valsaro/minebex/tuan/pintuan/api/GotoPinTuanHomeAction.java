/*
 * Takes no argument and returns the FightFrameFragment class object rather than an instance, so
 * the caller creates the screen.
 */
package com.valsaro.minebex.tuan.pintuan.api;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.pintuan.fragment.FightFrameFragment;

public class GotoPinTuanHomeAction extends AbstractAction<Void> {
    public GotoPinTuanHomeAction() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public Object action() {
        return FightFrameFragment.class;
    }
}
