/*
 * Fills AdRouter with a mapping from ad type keys to handler classes, one entry for each handler
 * imported here. Routing can then pick the class that handles an ad's type. registerAdClasses has
 * to run before any ad of these types is opened through AdRouter. Each type key is read from a
 * static field on its handler class.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.martshow.ads.BrandSubPageAdsHandler;
import com.valsaro.minebex.martshow.ads.CategoryAdsHandler;
import com.valsaro.minebex.martshow.ads.DailyTenAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowAdsHandler;
import com.valsaro.minebex.martshow.ads.MartshowPeriodAdsHandler;
import com.valsaro.minebex.martshow.ads.NewFashionAdsHandler;
import com.valsaro.minebex.martshow.ads.SubpageAdsHandler;
import com.valsaro.minebex.martshow.ads.TomorrowAdsHandler;
import com.valsaro.minebex.martshow.ads.TopBrandAdsHandler;
import com.valsaro.minebex.martshow.ads.TuanTomorrowAdsHandler;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 用于注册路由
 */
public class AdsRegistry {
    public static void registerAdClasses() {
        // Most handlers expose their key as adType; this one and the brand subpage handler use
        // their own field names.
        AdRouter.registerHandler(MartshowAdsHandler.martshowType, MartshowAdsHandler.class);
        AdRouter.registerHandler(CategoryAdsHandler.adType, CategoryAdsHandler.class);
        AdRouter.registerHandler(TomorrowAdsHandler.adType, TomorrowAdsHandler.class);
        AdRouter.registerHandler(TuanTomorrowAdsHandler.adType, TuanTomorrowAdsHandler.class);
        AdRouter.registerHandler(MartshowPeriodAdsHandler.adType, MartshowPeriodAdsHandler.class);
        AdRouter.registerHandler(TopBrandAdsHandler.adType, TopBrandAdsHandler.class);
        AdRouter.registerHandler(DailyTenAdsHandler.adType, DailyTenAdsHandler.class);
        AdRouter.registerHandler(NewFashionAdsHandler.adType, NewFashionAdsHandler.class);
        AdRouter.registerHandler(SubpageAdsHandler.adType, SubpageAdsHandler.class);
        AdRouter.registerHandler(BrandSubPageAdsHandler.brandSubpageType, BrandSubPageAdsHandler.class);
    }
}
