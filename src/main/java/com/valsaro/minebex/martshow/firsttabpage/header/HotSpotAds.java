/*
 * Stacks full-width hotspot images, one per ad, in a vertical container. createView finds the
 * container, converts a 3 dp spacing to pixels and hides the block. Each bindAds call clears and
 * rebuilds the images, sizing each one to the screen width at its ad's aspect ratio and logging
 * taps on its spots.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.views.HotspotImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 热点广告图
 */
public class HotSpotAds extends BaseHeader {

    private LinearLayout hotSpotContainer;
    private int spotSpacing;

    public HotSpotAds(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_item_channel_hotspot_ads, null);
        hotSpotContainer = (LinearLayout) view.findViewById(R.id.ll_hot_spot);
        spotSpacing = DisplayUtils.dip2px(context, 3.0F);
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> ads) {
        // A list failing the validity check hides the block.
        if (!ListChecker.isValidList(ads)) {
            hideAds();
            return;
        }
        hotSpotContainer.setVisibility(View.VISIBLE);
        // Cleared first, so repeated binds replace the images instead of appending to them.
        hotSpotContainer.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            Ads ad = ads.get(i);
            // Ads lacking either dimension are skipped, which also keeps ad.width from being a
            // zero divisor. If every ad is skipped, the container stays visible but empty.
            if (ad.height == 0 || ad.width == 0)
                continue;
            // Multiplying before dividing keeps precision: a 750x300 ad on a 1080-pixel screen
            // gets 300*1080/750 = 432 pixels of height.
            int height = (ad.height * screenWidth) / ad.width;
            HotspotImageView imageView = new HotspotImageView(context);
            // FIT_XY stretches the image to exactly the computed size, which already matches the
            // ad's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    screenWidth, height));
            ImageLoader.with(context).load(ad.img).placeholder(R.drawable.img_loading_banner).into(imageView);
            imageView.setData(ad);
            // Spot taps are only logged here, with the ad title; taps on blank areas do nothing.
            imageView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onBlankClick() {
                }

                @Override
                public void onSpotClick(Ads ad) {
                    MobclickAgent.onEvent(context, "kHotspotAdsClick", ad.title);
                }
            });
            hotSpotContainer.addView(imageView);
        }
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowFirstPageHotSpotAds;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void hideAds() {
        // Hides the container and any images left from an earlier bind.
        hotSpotContainer.setVisibility(View.GONE);
    }
}
