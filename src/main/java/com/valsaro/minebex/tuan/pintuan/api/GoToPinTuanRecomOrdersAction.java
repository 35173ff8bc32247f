/*
 * Starts or stops the FightRecomPoller obtained with the application context, depending on a
 * notice's status, and sets the toast's vertical position first; it always returns null.
 */
package com.valsaro.minebex.tuan.pintuan.api;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomNotice;
import com.valsaro.minebex.tuan.pintuan.utils.FightRecomPoller;

public class GoToPinTuanRecomOrdersAction extends AbstractAction<FightRecomNotice> {
    public GoToPinTuanRecomOrdersAction() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public Object action(FightRecomNotice fightRecomNotice) {
        // Status 1 sets toast Y to 56 and then starts the poller; status 2 sets 96 and then stops
        // it; any other status leaves the poller alone. A null notice throws a
        // NullPointerException here.
        if (fightRecomNotice.mStatus == 1) {
            FightRecomPoller.getInstance(MineBexApplication.getInstance().getApplicationContext()).setToastY(56);
            FightRecomPoller.getInstance(MineBexApplication.getInstance().getApplicationContext()).start();
        } else if (fightRecomNotice.mStatus == 2) {
            FightRecomPoller.getInstance(MineBexApplication.getInstance().getApplicationContext()).setToastY(96);
            FightRecomPoller.getInstance(MineBexApplication.getInstance().getApplicationContext()).stop();
        }
        return null;
    }
}
