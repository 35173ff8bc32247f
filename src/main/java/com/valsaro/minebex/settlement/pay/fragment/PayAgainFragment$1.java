/*
 * Click handler for the pay-again button: it records the click for tracing and analytics, then
 * asks the fragment's pay activity to submit the trade again.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

class PayAgainFragment$1 implements View.OnClickListener {
    final PayAgainFragment this$0;

    PayAgainFragment$1(PayAgainFragment fragment) {
        this$0 = fragment;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        MobclickAgent.onEvent(this$0.payActivity, "kPayOrderAgain");
        this$0.payActivity.submitTradeChecked(false);
    }
}
