/*
 * Builds one full-size image page per ad for a pager-style banner. Each page stores its ad in the
 * view tag, so the click handler reads the ad back from the clicked view. The handler logs the
 * click to two analytics channels and then hands the ad to AdsDispatcher.
 */
package com.valsaro.minebex.oversea.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播广告适配器
 */
public class AdsBannerAdapter extends com.valsaro.minebex.adapter.AdsBannerAdapter {

    private Fragment fragment;

    public AdsBannerAdapter(Context context, List<Ads> ads, Fragment fragment) {
        super(context, ads);
        this.fragment = fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page position is reduced modulo the list size, so positions past the end wrap
        // around. For example, with 5 ads, position 7 shows ads.get(2). An empty list makes the
        // modulo throw ArithmeticException, so the adapter needs at least one ad.
        final Ads ad = ads.get(position % ads.size());
        CustomImageView imageView = new CustomImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(ad);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads clickedAd = (Ads) v.getTag();

                //点击统计
                Map<String, Object> adParams = new HashMap<>();
                adParams.put("ad_name", clickedAd.title);
                // The logged position uses the same modulo as the ad lookup, so it is the ad's
                // index in the list, not the raw pager position.
                adParams.put("position", position % ads.size() );
                AnalyseManager.getInstance().trackAdClick(fragment, "轮播广告_点击", adParams);

                // 统计
                AnalyticsUtils.onEventWithLabel("KGlobalIndexBannerClicks", clickedAd.title);

                onAdClicked(clickedAd);
            }
        });
        // The image load starts after the view is already attached to the container. Until the
        // image arrives, the banner placeholder is shown.
        ImageLoader.with(context).bannerPlaceholder().load(ad.img).into(imageView);
        return imageView;

    }

    @Override
    protected void onAdClicked(Ads ad) {
        // Clicks go to AdsDispatcher with the adapter's context, which is the one passed to the
        // constructor.
        AdsDispatcher.handleClick(ad, context);
    }
}
