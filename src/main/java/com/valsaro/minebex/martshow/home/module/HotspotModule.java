/*
 * Builds a vertical stack of full-width hotspot images from the HomeHotspotAds list, one
 * HotspotImageView per ad, each sized to the ad's aspect ratio. The constructor binds the list
 * available at creation and catches any failure, and accept rebuilds the stack from a new list.
 * When the list has no items, the whole container is hidden.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ListChecks;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.List;

/**
 * 热点运营位
 */
public final class HotspotModule extends BaseModule {


    private LinearLayout hotspotContainer;
    /**
     * Read once in the constructor, so every image built later uses the width from creation time.
     */
    private int screenWidth;

    HotspotModule(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);
        screenWidth = AppUtils3.getScreenWidth(context);
        hotspotContainer = (LinearLayout) mRootView.findViewById(R.id.ms_home_llhotspot);
        List<Ads> hotSpotData = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds);
        try {
            loadHotspots(hotSpotData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accept(Object ads) throws Exception {
        // Unchecked cast; unlike the constructor, this call does not catch exceptions, so a
        // failure reaches accept's caller.
        loadHotspots((List<Ads>) ads);
    }

    public void loadHotspots(List<Ads> list) {
        if (!ListChecks.hasItems(list)) {
            hide();
            return;
        }

        hotspotContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated loads from stacking duplicate images; if every ad is
        // skipped below, the container stays visible but empty.
        hotspotContainer.removeAllViews();
        addSpotViews(hotspotContainer, mContext, list);
    }

    private void hide() {
        hotspotContainer.setVisibility(View.GONE);
    }

    private void addSpotViews(ViewGroup hotspotContainer, Context context, List<Ads> hotSpots) {
        for (int i = 0; i < hotSpots.size(); i++) {
            Ads spot = hotSpots.get(i);
            // Ads without a size are skipped because the height computation divides by width.
            if (spot.height == 0 || spot.width == 0) {
                continue;
            }
            // For example, a 750×300 ad on a 1080-pixel screen gets 300*1080/750 = 432 pixels of
            // height, and FIT_XY stretches the image to exactly that box.
            int imageHeight = spot.height * screenWidth / spot.width;
            HotspotImageView hotSpotImageView = new HotspotImageView(context);
            hotSpotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            hotSpotImageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imageHeight));
            if (!TextUtils.isEmpty(spot.img) && spot.img.endsWith(".gif")) {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().priority(Priority.IMMEDIATE)
                        .placeholder(DefaultImageRes.loadingBannerRes).centerCrop();
                Glide.with(mContext).load(spot.img).apply(options).into(hotSpotImageView);
            } else {
                ImageLoader.with(context).load(spot.img).into(hotSpotImageView);
            }
            hotSpotImageView.setData(spot);
            hotSpotImageView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onSpotClick(Ads spot) {
                }
            });
            hotspotContainer.addView(hotSpotImageView);
        }
    }
}
