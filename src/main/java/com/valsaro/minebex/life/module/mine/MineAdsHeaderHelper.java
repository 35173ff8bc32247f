/*
 * Rebuilds an ad header from a list of ads: each ad becomes one full-width image whose tap opens
 * that ad through AdRouter. The header view passed in is the container itself, and an empty or
 * null list hides it. Callers pass a fresh list to bindAds each time; earlier images are discarded
 * first.
 */
package com.valsaro.minebex.life.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 我的点评/想去/提问列表的广告头部（life_mine_header）：每条广告一张图，点击按广告的 target 跳转；
 * 没有广告时头部隐藏
 */
public class MineAdsHeaderHelper {

    private final ViewGroup container;

    public MineAdsHeaderHelper(View headerView) {
        // The header view is cast to ViewGroup, so passing any other kind of view fails here with
        // a ClassCastException.
        this.container = (ViewGroup) headerView;
    }

    /**
     * 按返回的广告重建头部，旧的广告图先全部移除
     */
    public void bindAds(List<Ads> ads) {
        // Clearing first means repeated calls never stack images from an earlier list, and an
        // empty list leaves an empty, hidden header.
        container.removeAllViews();
        if (ads == null || ads.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // ad is final so each click listener keeps its own ad rather than the last one in the
        // loop.
        for (final Ads ad : ads) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Full width, with height following the image; adjustViewBounds lets the view's height
            // track the loaded image's proportions.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoader.with(container.getContext()).load(ad.img).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, v.getContext());
                }
            });
            container.addView(imageView);
        }
    }
}
