/*
 * Click listener that opens an ad. It builds an ad object whose only set field is the stored
 * target and hands it, with the stored activity, to AdRouter.
 */
package com.valsaro.minebex.pintuan.utils;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 广告点击事件
 */
public final class AdClickListener implements View.OnClickListener {

    private Activity activity;

    private String adTarget;

    public AdClickListener(String adTarget, Activity activity) {
        super();
        this.adTarget = adTarget;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转页面
        Ads ads = new Ads();
        // Only target is filled; every other field of the ad keeps its default value.
        ads.target = adTarget;
        AdRouter.openAd(ads, activity);
    }
}
