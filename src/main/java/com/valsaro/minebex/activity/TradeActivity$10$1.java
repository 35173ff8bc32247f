/*
 * Callback for the outcome of a header ad click. A successful jump shows a toast, a failed jump
 * does nothing, and an unknown target is reported as an analytics event.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.umeng.analytics.MobclickAgent;

class TradeActivity$10$1 implements AdsJumpCallback {
    final TradeActivity$10 listener;

    TradeActivity$10$1(TradeActivity$10 listener) {
        this.listener = listener;
    }

    @Override
    public void onJumped() {
        ToastUtils.onAdJumped(listener.activity);
    }

    @Override
    public void onJumpFailed() {
    }

    @Override
    public void onUnknownTarget() {
        // The event text carries the ad's target and its JSON form, so the unrecognised target can
        // be inspected.
        MobclickAgent.onEvent(MineBexApplication.getApp(), "kAdNoTarget",
                String.format("unknow ad jump target[%s], ad content[%s] in TradeActivity", listener.ads.target, listener.ads.toJsonString()));
    }

}
