/*
 * Registers the martshow ad handlers with AdsDispatcher. Each handler class is stored under its
 * own static adType key, ten pairs in all.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.martshow.ad.CategoryAdsHandler;
import com.valsaro.minebex.martshow.ad.BrandSubPageAdsHandler;
import com.valsaro.minebex.martshow.ad.DailyTenAdsHandler;
import com.valsaro.minebex.martshow.ad.MartshowAdsHandler;
import com.valsaro.minebex.martshow.ad.MartshowPeriodAdsHandler;
import com.valsaro.minebex.martshow.ad.MartshowSubpageAdsHandler;
import com.valsaro.minebex.martshow.ad.NewFashionAdsHandler;
import com.valsaro.minebex.martshow.ad.TomorrowAdsHandler;
import com.valsaro.minebex.martshow.ad.TopBrandAdsHandler;
import com.valsaro.minebex.martshow.ad.TuanTomorrowAdsHandler;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

/**
 * @Description 注册广告类型
 */
public class AdRegistry {

    /**
     * Each call registers the same ten pairs again. What happens on a repeated or clashing key is
     * up to AdsDispatcher.
     */
    public static void registerAds() {
        AdsDispatcher.registerHandler(MartshowAdsHandler.adType, MartshowAdsHandler.class);
        AdsDispatcher.registerHandler(CategoryAdsHandler.adType, CategoryAdsHandler.class);
        AdsDispatcher.registerHandler(TomorrowAdsHandler.adType, TomorrowAdsHandler.class);
        AdsDispatcher.registerHandler(TuanTomorrowAdsHandler.adType, TuanTomorrowAdsHandler.class);
        AdsDispatcher.registerHandler(MartshowPeriodAdsHandler.adType, MartshowPeriodAdsHandler.class);
        AdsDispatcher.registerHandler(TopBrandAdsHandler.adType, TopBrandAdsHandler.class);
        AdsDispatcher.registerHandler(DailyTenAdsHandler.adType, DailyTenAdsHandler.class);
        AdsDispatcher.registerHandler(NewFashionAdsHandler.adType, NewFashionAdsHandler.class);
        AdsDispatcher.registerHandler(MartshowSubpageAdsHandler.adType, MartshowSubpageAdsHandler.class);
        AdsDispatcher.registerHandler(BrandSubPageAdsHandler.adType, BrandSubPageAdsHandler.class);
    }

}
