package com.valsaro.minebex.module.c2c.activity;

import android.os.Handler;
import android.view.View;

import com.valsaro.minebex.utils.action.ActionRouter;

import com.umeng.analytics.MobclickAgent;

class C2CMallProductDetailActivity$17 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$17(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Without an action the click does nothing; the router gets a fresh Handler, and the event
        // is logged only when routed.
        if (activity.productExtra.act.action != null) {
            ActionRouter.getInstance().handle(activity.productExtra.act.action, activity, null, new Handler());
            MobclickAgent.onEvent(activity, "kCtcPcProDetialActivityClick");
        }
    }
}
