/*
 * Adds a CapsuleFlipperView to the parent and, at construction, feeds it the first of the capsule
 * product ads held by MineBexAdsManager; later lists arrive through setAds. pause and resume stop
 * and start the flipper, and onPause and onResume only forward to them.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.martshow.home.view.CapsuleFlipperView;

import java.util.List;

/**
 * 胶囊商品轮播位：首个广告的商品在 CapsuleFlipperView 中轮播。
 */
public final class CapsuleProductModule {
    private CapsuleFlipperView flipperView;

    public CapsuleProductModule(Context context, ViewGroup parent) {
        flipperView = new CapsuleFlipperView(context);
        parent.addView(flipperView);
        // Runs after addView, so an empty list leaves the view that was just added hidden.
        setAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowCapsuleProductAds));
    }

    /**
     * Only the first ad is shown; a null or empty list hides the view.
     */
    public final void setAds(List<Ads> ads) {
        if (ads == null || ads.isEmpty()) {
            flipperView.setVisibility(View.GONE);
            return;
        }
        flipperView.setVisibility(View.VISIBLE);
        // Ads after the first are ignored.
        flipperView.setAds(ads.get(0));
    }

    public final void pause() {
        flipperView.stop();
    }

    public final void resume() {
        flipperView.start();
    }

    public final void onPause() {
        pause();
    }

    public final void onResume() {
        resume();
    }
}
