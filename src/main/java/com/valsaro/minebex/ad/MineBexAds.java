/*
 * Holds all slots side by side as public fields, with no logic. No field has an initializer, so
 * any slot that is never filled stays null, and readers must null-check it. Most slots are a List
 * of Ads, but some are keyed maps, so a reader must know which shape a slot uses before reading
 * it.
 */
package com.valsaro.minebex.ad;

import java.util.HashMap;
import java.util.List;

/**
 * 运营广告接口的返回：每个字段名与 {@link MineBexAdsManager.AdsType} 的名称相同（MineBexAdsManager 和 AdsRepository
 * 按名称反射读写），按分类下发的广告位是分类 key 到广告列表的 HashMap。
 */
public class MineBexAds {

    /**
     * Null until filled; a slot left out of the data is null, not an empty list.
     */
    public List<Ads> Loop;

    public List<Ads> Splash;

    public List<Ads> ShortCutIcon;

    public List<Ads> ShortCutPromotion;

    public List<Ads> MartShowHeader;

    public List<Ads> MartShowPrimary;

    public List<Ads> MartShowSimple;

    /**
     * Keyed slot: look up one key to get that key's list; an unknown key gives null.
     */
    public HashMap<String, List<Ads>> MartShowCated;

    public List<Ads> Cart;

    public List<Ads> TuanToday;

    public List<Ads> TuanTomorrow;

    public List<Ads> PaySuccess;

    public List<Ads> LastMartShow;

    public List<Ads> TuanShortCutPromotion;

    public List<Ads> TradeShow;

    public List<Ads> OrderShipping;

    public List<Ads> OrderUnrate;

    public List<Ads> AfterSalesShow;

    public List<Ads> ShortCutActivity;

    public List<Ads> TopBarAds;

    public List<Ads> BottomTabAds;

    public List<Ads> PopoupAds;

    public List<Ads> MartshowTomorrowAds;

    public List<Ads> Oversea;

    public List<Ads> OverseaTomorrow;

    public List<Ads> DiscoverBestAds;

    public List<Ads> Rating;

    public List<Ads> MartShowPoster;

    public List<Ads> WithdrawBanners;

    public List<Ads> OverseaPosterBanners;

    public List<Ads> UserInviteBanner;

    public List<Ads> BalanceBanners;

    public List<Ads> AccountBanners;

    public List<Ads> AccountUserInviteBanners;

    public List<Ads> AccountMiddleBanners;

    public List<Ads> HomeHtmlAds;

    public List<Ads> OverseaBelowPromotion;

    public List<Ads> C2CAds;

    public List<Ads> C2CShortCuts;

    public List<Ads> C2CAccountBanners;

    public List<Ads> C2CDownloadBanners;

    public List<Ads> C2CBottomPopupAds;

    public List<Ads> MartShowInsertSquares;

    /**
     * Also a keyed map, even though its name looks like the list-typed MartShowHeader slots.
     */
    public HashMap<String, List<Ads>> MartshowHeaderBanners;

    public List<Ads> OverSeaAds;

    public List<Ads> OverSeaPromotionBanners;

    public List<Ads> C2CDiscoveryShortcuts;

    public List<Ads> C2CProductCatShortcuts;

    public List<Ads> C2CMineAds;

    public List<Ads> C2CMineShortcuts;

    public HashMap<String, List<Ads>> MartShowCategoryAds;

    public HashMap<String, List<Ads>> MartShowCatInsertBanners;

    public List<Ads> MartShowHeaderTwoSquares;

    public List<Ads> MartShowHeaderThreeSquares;

    public List<Ads> MartgroupHeaderBanners;

    public List<Ads> C2CFeaturedMarketBanners;

    public List<Ads> C2CFeedDetailBanners;

    /**
     * The field name begins with a lowercase m, and it is used exactly as spelled here.
     */
    public List<Ads> mPromotionProShortCuts;

    public List<Ads> mPromotionLoopShortCuts;

    public List<Ads> OverseaTopBanners;

    public List<Ads> OverseaPromotionShortcuts;

    public List<Ads> OverseaPromotionTwoBanners;

    public List<Ads> mNewMartArrivalBanner;

    public List<Ads> mNewMartArrivalActivity;

    public List<Ads> mNewMartArrivalPromotionCat;

    public List<Ads> mNewMartArrivalCatShow;

    public List<Ads> C2CDiscoveryAdsBanners;

    public List<Ads> C2CDiscoveryPromotionBanners;

    public List<Ads> C2CDiscoveryHeadlinesBanners;

    public List<Ads> UserCommonFunction;

    public List<Ads> TuanInsertSquares;

    public List<Ads> OverseaShangouTopBanners;

    public HashMap<String, List<Ads>> OverseaThemeTopBanners;

    public List<Ads> UserCommonFunctionTwoShortcuts;

    public HashMap<String, List<Ads>> C2CCategoryBanners;

    public HashMap<String, List<Ads>> C2CCategoryShortcuts;

    public List<Ads> C2CHomepageNewFeaturedMarketShortCuts;

    public List<Ads> C2CHomepageActivityShortCuts;

    public List<Ads> C2CHomepageSlideShortCuts;

    public List<Ads> C2CHotTabShortCuts;

    public List<Ads> TuanInsertOneSquares;

    public List<Ads> TuanInsertTwoSquares;

    public List<Ads> UserCommonFunctionThreeShortcuts;

    public List<Ads> HongrenTopThreeShortcuts;

    public List<Ads> HongrenFourModuleShortcuts;

    public List<Ads> TuanLastBuyBanners;

    public List<Ads> TuanLargeBanners;

    public List<Ads> TuanBigBrandBanners;

    public HashMap<String, List<Ads>> OverseaCatBanners;

    public List<Ads> TopPromotionBanners;

    public List<Ads> RNTopBanners;

    public List<Ads> RNOverseaBanners;

    public HashMap<String, List<Ads>> OverseaActivityBanners;

    public HashMap<String, List<Ads>> OverseaActivityShortcuts;

    public HashMap<String, List<Ads>> OverseaCatAds;

    public List<Ads> MartGoodsGroupMilkpowderBabywearBanners;

    public HashMap<String, List<Ads>> MartShowCatAds;

    public HashMap<String, List<Ads>> MartShowCatIconShortcuts;

    public HashMap<String, List<Ads>> MartShowCatFourShortcuts;

    public HashMap<String, List<Ads>> MartShowCatThreePromotionShortcuts;

    public HashMap<String, List<Ads>> MartShowCatFourPromotionShortcuts;

    public HashMap<String, List<Ads>> MartShowCatFivePromotionShortcuts;

    public HashMap<String, List<Ads>> MartShowCatSevenThreePromotionShortcuts;

    public HashMap<String, List<Ads>> MartShowCatTwoSquares;

    public HashMap<String, List<Ads>> MartShowCatHeaderTwoSquares;

    public HashMap<String, List<Ads>> MartShowCatFourSquares;

    public HashMap<String, List<Ads>> MartShowCatHotactOneSquares;

    public HashMap<String, List<Ads>> MartShowCatHotactTwoSquares;

    public HashMap<String, List<Ads>> MartShowCatHotactThreeSquares;

    public HashMap<String, List<Ads>> martshowCatHotactBanners;

    public List<Ads> C2CCategoryIcons;

    public List<Ads> RedemptionWeeklyWordShortcuts;

    public List<Ads> RedemptionWeeklyImgShortcuts;

    public List<Ads> RedemptionNewWordShortcuts;

    public List<Ads> RedemptionPersonWordShortcuts;

    public List<Ads> RedemptionItemWordShortcuts;

    public List<Ads> RedemptionPersonImgShortcuts;

    public List<Ads> RedemptionPersonpageHeaders;

    public List<Ads> C2CHomeTwoShortCut;

    public List<Ads> C2CHomeCategoryServalShortcuts;

    public HashMap<String, List<Ads>> MartShowCatSevenFourPromotionShortcuts;

    public List<Ads> OverseaEssenceThreePromotionShortcuts;

    public List<Ads> MartShowWomanDressNas;

    public List<Ads> AppCtcHomeFloatAdsTwoSquares;

    public List<Ads> CtcRankingStrategyAdsThreeSquares;

    public List<Ads> HomeHotspotAds;

    public List<Ads> CtcShakeTopAds;

    public List<Ads> CtcShakeMainAds;

    public List<Ads> CtcShakeBottomAds;

    public List<Ads> CtcShakeActivityAds;

    public HashMap<String, List<Ads>> OverseaHotCateTopBanners;

    public HashMap<String, List<Ads>> OverseaHotCateDailyPromotions;

    public HashMap<String, List<Ads>> OverseaHotCateBulletins;

    public HashMap<String, List<Ads>> OverseaHotCateCoopBrands;

    public HashMap<String, List<Ads>> OverseaHotCateCoupons;

    public List<Ads> MinePagePopupAds;

    public List<Ads> MessageCenterHeaderBanners;

    public List<Ads> NewSettingsBanners;

    public List<Ads> MartGoodsTuanThreeBanners;

    public HashMap<String, List<Ads>> OverseaCategoryShortcuts;

    public HashMap<String, List<Ads>> OverSeaDailyProducts;

    public HashMap<String, List<Ads>> OverseaCategoryNewShortcuts;

    public List<Ads> MartgoodsGroupMilkBanners;

    public List<Ads> tuanLimitHotAds;

    public List<Ads> tuanLimitNightHotAds;

    public List<Ads> martGroupHotAds;

    public HashMap<String, List<Ads>> MartShowGoodsMix;

    public List<Ads> HomeHeadLinesBanners;

    public List<Ads> martgoodsBargainBannerMiddle;

    public List<Ads> martgoodsBargainHotAds;

    public List<Ads> MartShowNewMemberShop;

    public List<Ads> MyTopBanners;

    public HashMap<String, List<Ads>> MartShowCatItemAds;

    public HashMap<String, List<Ads>> MartShowCatHotcatTwoSquaresButtom;

    public List<Ads> MartshowMiddleBanners;

    public List<Ads> PaySuccessAds;

    public List<Ads> MartshowFoodCategoryWord;

    public HashMap<String, List<Ads>> MartShowFirstPageHotSpotAds;

    public HashMap<String, List<Ads>> MartshowDailyInfoAds;

    public List<Ads> RegisterAds;

    public List<Ads> ShippingAds;

    public HashMap<String, List<Ads>> MartShowNewFoodTwoSquares;

    public List<Ads> MsIconAds;

    public List<Ads> MsSecKillAds;

    public List<Ads> MsHomeLoopAds;

    public List<Ads> MartShowCapsuleProductAds;

    public List<Ads> MsHomeGenuineSecurity;

    public List<Ads> MaterialLoopAds;

    public List<Ads> DiscoveryBuyHomePopAds;
}
