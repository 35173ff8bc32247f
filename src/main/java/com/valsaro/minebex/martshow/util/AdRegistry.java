package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.martshow.ads.CategoryAdsHandler;
import com.valsaro.minebex.martshow.ads.BrandSubPageAdsHandler;
import com.valsaro.minebex.martshow.ads.DailyTenAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowPeriodAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowSubpageAdsHandler;
import com.valsaro.minebex.martshow.ads.NewFashionAdsHandler;
import com.valsaro.minebex.martshow.ads.TomorrowAdsHandler;
import com.valsaro.minebex.martshow.ads.TopBrandAdsHandler;
import com.valsaro.minebex.martshow.ads.TuanTomorrowAdsHandler;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

/**
 * @Description 注册广告类型
 */
public class AdRegistry {

    /**
     * Binds each martshow ad type to the handler class AdsDispatcher uses for it. Classes are
     * passed instead of instances, so creating handlers is left to the dispatcher. An ad type
     * missing from this list gets no handler from here.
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
