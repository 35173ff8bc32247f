package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.c2c.util.C2CNavigator;

import com.umeng.analytics.MobclickAgent;

class C2CMallProductDetailActivity$17 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$17(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Without a target the click does nothing, and the event is logged only when routed.
        if (activity.productExtra.act.link != null) {
            C2CNavigator.openAd(activity, activity.productExtra.act.link);
            MobclickAgent.onEvent(activity, "kCtcPcProDetialActivityClick");
        }
    }
}
