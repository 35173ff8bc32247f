/*
 * Action typed on a FightRecomNotice argument; its action returns null for every argument,
 * including null, without reading it.
 */
package com.valsaro.minebex.pintuan.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pintuan.model.FightRecomNotice;

public class GoToPinTuanRecomOrdersAction extends AbstractAction<FightRecomNotice> {

    public GoToPinTuanRecomOrdersAction() {
    }

    @Override
    public Object action(FightRecomNotice parm) {
        return null;
    }
}
