/*
 * Fills a header bar with two image ads, each opening its ad through AdRouter when tapped.
 * initAdsView inflates the layout, starts it hidden and caches both image views. refreshAdsView
 * shows the bar only when exactly two ads arrive and passes each one to handleAds. handleAds sizes
 * the image from the screen width, loads it center-cropped and tags the view with its ad.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 发现-上新模块顶部广告bar
 */
public class DiscoveryNewlyHeaderAdsHolder extends DiscoveryBaseAdsHolder {

    private static final int ADS_SIZE = 2;
    private ImageView mIvFirstAds;
    private ImageView mIvSecondAds;


    public DiscoveryNewlyHeaderAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String xuid, String angle) {
        mAdsId = adsId;
        mSubKey = xuid;
        mView = View.inflate(mContext, R.layout.discovery_layout_home_newly_header_ads, null);
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mIvFirstAds = (ImageView) mView.findViewById(R.id.iv_first_ads);
        mIvSecondAds = (ImageView) mView.findViewById(R.id.iv_second_ads);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        // Exactly two ads are required: one or three ads both hide the bar.
        if (ads == null || ads.size() != ADS_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);

        handleAds(mIvFirstAds, ads.get(0));
        handleAds(mIvSecondAds, ads.get(1));
    }

    private void handleAds(ImageView imageView, final Ads ad) {
        if (imageView == null || ad == null) {
            return;
        }
        // The cast assumes the image views sit inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // Sizes scale from a 750-wide design. On a 1080px screen, height = 1080*178/750 = 256 and
        // width = 1080*355/750 = 511.
        int height = AppUtils3.getScreenWidth(AppGlobals.getApplication()) * 178 / 750;
        int width = AppUtils3.getScreenWidth(AppGlobals.getApplication()) * 355 / 750;

        params.height = height;
        params.width = width;

        imageView.setLayoutParams(params);

        ImageLoader.with(mContext).load(ad.img).centerCrop().into(imageView);

        imageView.setTag(ad);
        // A new listener is set on each refresh; it reads the ad from the view tag instead of
        // capturing ad.
        imageView.setOnClickListener(v -> AdRouter.openAd((Ads) v.getTag(), mContext));
    }
}
