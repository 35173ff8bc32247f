/*
 * Handles the result of a download banner jump: a failure shows the jump-failed toast on the shop
 * activity, an unknown target logs a kAdNoTarget analytics event with the ad's target and JSON
 * text, and a completed jump does nothing.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.umeng.analytics.MobclickAgent;

class DownloadBannerJumpCallback implements AdsJumpCallback {

    /**
     * Gives access to both the activity and the ad that was tapped.
     */
    final DownloadBannerClickListener parent;

    DownloadBannerJumpCallback(DownloadBannerClickListener parent_) {
        parent = parent_;
    }

    @Override
    public void onJumpFailed() {
        ToastUtils.showJumpFailed(parent.activity);
    }

    @Override
    public void onUnknownTarget() {
        MobclickAgent.onEvent(
                MineBexApplication.getApp(),
                "kAdNoTarget",
                String.format(
                        "in OverseaTodayFragment showAd, unknow ad jump target[%s], ad content[%s]",
                        parent.ad.target, parent.ad.toJsonString()));
    }

    @Override
    public void onJumped() {
    }

}
