package com.valsaro.minebex.tuan.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.tuan.support.TuanAdBinder;

/**
 * 团购页面的广告位，填充方式同 TuanAdBinder
 */
public class AdUtils extends TuanAdBinder {

    /**
     * The first ad of adsType in imageView; the view is hidden when there is none.
     */
    public static void showAd(Context context, ImageView imageView, MineBexAdsManager.AdsType adsType) {
        bindAdsImage(context, imageView, adsType);
    }

    public static void loadBannerAd(Context context, ImageView imageView, MineBexAdsManager.AdsType adsType) {
        bindAdsImage(context, imageView, adsType);
    }

    /**
     * All valid ads of adsType stacked in layout; the layout is hidden when there is none.
     */
    public static boolean loadAds(Context context, LinearLayout layout, MineBexAdsManager.AdsType adsType) {
        return fillAdsList(context, layout, adsType);
    }

    public static boolean showBanners(Context context, LinearLayout layout, MineBexAdsManager.AdsType adsType) {
        return fillAdsList(context, layout, adsType);
    }

    public static boolean loadHotSpotAds(Context context, LinearLayout layout, MineBexAdsManager.AdsType adsType) {
        return fillAdsList(context, layout, adsType);
    }

    public static boolean isInvalid(Ads ad) {
        return isInvalidAd(ad);
    }
}
