/*
 * Fills a two-row grid of ad slots from the list event.adsMap.get(mCat). initAdsView collects
 * every child of row one, then every child of row two, into mAdsViews, so list order is slot
 * order. mIsNeedMap makes fetchAds request the map. refreshAdsView hides the whole block when
 * there are fewer than 4 ads, fills as many slots as there are ads, and hides row two when there
 * are fewer than 8.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 优选 Tab 广告
 */
public class DiscoveryBetterChoiceAdsHolder extends DiscoveryBaseAdsHolder {
    private LinearLayout mAdsContainer;
    private ViewGroup mSecondLineAds;
    private List<LinearLayout> mAdsViews;

    public DiscoveryBetterChoiceAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int id, String filter, String catKey) {
        mAdsId = id;
        mIsNeedMap = true;
        mCat = catKey;
        View view = LayoutInflater.from(mContext).inflate(R.layout.discovery_better_choice_header_ads, null);
        mAdsContainer = view.findViewById(R.id.better_choice_ads_container);
        ViewGroup mFirstLineAds = view.findViewById(R.id.better_choice_ads_container_1);
        mSecondLineAds = view.findViewById(R.id.better_choice_ads_container_2);
        mAdsViews = new ArrayList<>(8);
        for (int i = 0; i < mFirstLineAds.getChildCount(); i++) {
            // Each slot must be a LinearLayout whose child 0 is an ImageView and child 1 a
            // TextView, because refreshAdsView casts them that way.
            LinearLayout child = (LinearLayout) mFirstLineAds.getChildAt(i);
            mAdsViews.add(child);
        }
        for (int i = 0; i < mSecondLineAds.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) mSecondLineAds.getChildAt(i);
            mAdsViews.add(child);
        }
        mView = view;
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.adsMap.get(mCat);
        if (ads == null || ads.isEmpty() || ads.size() < 4) {
            mAdsContainer.setVisibility(View.GONE);
            return;
        }
        // Example: 6 ads fill 6 slots, then row two is hidden since 6 < 8. Ads beyond the slot
        // count are dropped.
        int size = Math.min(ads.size(), mAdsViews.size());
        for (int i = 0; i < size; ++i) {
            Ads item = ads.get(i);
            LinearLayout container = mAdsViews.get(i);
            ImageView img = (ImageView) container.getChildAt(0);
            TextView text = (TextView) container.getChildAt(1);
            text.setText(item.title);
            ImageRequest request = ImageLoader.with(mContext).load(item.img);
            request.placeholderType = 2;
            request.into(img);
            // The tag carries the ad, so the listener reads it back from the clicked view.
            container.setTag(item);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd((Ads) v.getTag(), mContext);
                }
            });
        }
        // No path sets these views VISIBLE again, so a block or row hidden once stays hidden for
        // later events.
        if (ads.size() < 8) {
            //如果数量小于8，就隐藏第二行
            mSecondLineAds.setVisibility(View.GONE);
        }
    }
}
