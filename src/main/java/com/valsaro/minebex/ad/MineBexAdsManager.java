/*
 * Holds ad data for every ad slot in memory, refreshes it from the server in background tasks, and
 * hands filtered lists to callers. getAds and getAdsForKey read the cached MineBexAds through
 * reflection on a field named after the AdsType constant, apply per-slot show rules, and fall back
 * to a disk copy or built-in JSON when nothing usable is held. Reading a slot whose expiry has
 * passed starts an AdsLoadTask; its result is stored by storeAds with a new expiry and announced
 * through EventBus AdsEvent posts. Show counts and download flags live in preferences keyed by
 * image URL. loadIndexPageAds fetches all home-page slots in one request and holds back single
 * loads of those slots until it completes.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance; the expiry map and cached data are shared by every caller and by
 * background load tasks.
 */
public class MineBexAdsManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static MineBexAdsManager instance;
    /**
     * Slots left out of expiry registration when a full load is stored, so they stay expired and
     * are fetched on their own when first read.
     */
    public static final AdsType[] overseaAdTypes = new AdsType[]{AdsType.C2CCategoryBanners, AdsType.C2CCategoryShortcuts, AdsType.OverseaActivityBanners, AdsType.OverseaCatAds, AdsType.OverseaActivityShortcuts, AdsType.HomeHotspotAds, AdsType.OverSeaDailyProducts, AdsType.OverseaCategoryShortcuts, AdsType.OverseaCategoryNewShortcuts};
    /**
     * Captured once when the singleton is built; used as the context for download flags.
     */
    private Application app = AppHelper.getApplication();
    /**
     * Home-page slots: their ids are joined into one batch request, single loads of them are
     * skipped while that batch is running, and each read of them records show events.
     */
    MineBexAdsManager.AdsType[] indexPageTypes = new MineBexAdsManager.AdsType[]{MineBexAdsManager.AdsType.Loop, MineBexAdsManager.AdsType.ShortCutIcon, MineBexAdsManager.AdsType.MartShowHeader, MineBexAdsManager.AdsType.MartShowPrimary, MineBexAdsManager.AdsType.MartShowSimple, MineBexAdsManager.AdsType.ShortCutActivity, MineBexAdsManager.AdsType.PopoupAds, MineBexAdsManager.AdsType.MartShowPoster, MineBexAdsManager.AdsType.HomeHtmlAds, MineBexAdsManager.AdsType.C2CBottomPopupAds, MineBexAdsManager.AdsType.MartShowInsertSquares, MineBexAdsManager.AdsType.MartShowHeaderTwoSquares, MineBexAdsManager.AdsType.MartShowHeaderThreeSquares, MineBexAdsManager.AdsType.mPromotionProShortCuts, MineBexAdsManager.AdsType.mPromotionLoopShortCuts, MineBexAdsManager.AdsType.TopPromotionBanners, MineBexAdsManager.AdsType.RNTopBanners, MineBexAdsManager.AdsType.HomeHotspotAds, MineBexAdsManager.AdsType.HomeHeadLinesBanners, MineBexAdsManager.AdsType.MartShowNewMemberShop, MineBexAdsManager.AdsType.MartshowMiddleBanners};
    /**
     * Set by loadIndexPageAds and cleared in deliverResult on the main thread once the batch
     * result arrives, whether or not it succeeded.
     */
    private boolean indexPageLoading;
    /**
     * These constants hold the same values that getAbTestMode returns: 0 for no test, 1 and 2 for
     * the two groups, -1 for a white-listed user.
     */
    private final int MODE_NONE;
    private final int MODE_ONE;
    private final int MODE_TWO;
    private final int MODE_INVALID;
    /**
     * The single in-memory holder; storeAds either replaces it (full load) or copies individual
     * fields into it, and getCachedAds reads its fields reflectively.
     */
    private MineBexAds cachedAds;
    /**
     * Expiry per slot in epoch seconds; a slot with no entry counts as expired.
     */
    private HashMap<MineBexAdsManager.AdsType, Long> expireTimes;

    private MineBexAdsManager() {
        this.indexPageLoading = false;
        this.MODE_NONE = 0;
        this.MODE_ONE = 1;
        this.MODE_TWO = 2;
        this.MODE_INVALID = -1;
        this.cachedAds = new MineBexAds();
        this.expireTimes = new HashMap();
    }

    /**
     * There is no locking here, so the first call is expected to happen before background threads
     * use the manager.
     */
    public static MineBexAdsManager getInstance() {
        if(instance == null) {
            instance = new MineBexAdsManager();
        }

        return instance;
    }

    /**
     * startLoad runs before the flag is set: MartShowIndexPageAds is not itself in indexPageTypes,
     * so its load is never blocked, while setting the flag afterwards blocks single loads of home
     * slots, such as Loop, until deliverResult clears it.
     */
    public void loadIndexPageAds() {
        this.startLoad(MineBexAdsManager.AdsType.MartShowIndexPageAds);
        this.indexPageLoading = true;
    }

    /**
     * The result replaces the whole cache and resets every expiry in storeAds.
     */
    public void loadAllAds() {
        this.startLoad(MineBexAdsManager.AdsType.All);
    }

    /**
     * Expiry and current time are both in seconds and the comparison is strict: expiry 1000 with
     * now 999 is fresh, with now 1000 it is expired. Synchronized on the same monitor as storeAds,
     * which writes the map.
     */
    private synchronized boolean isNotExpired(MineBexAdsManager.AdsType type) {
        return this.expireTimes.get(type) != null && ((Long)this.expireTimes.get(type)).longValue() > System.currentTimeMillis() / 1000L;
    }

    /**
     * Each accepted call starts a new task on the application's executor; nothing merges duplicate
     * requests for the same slot.
     */
    private void startLoad(MineBexAdsManager.AdsType type) {
        // Skips only a home slot while the batch is running; for example Loop is skipped then, but
        // Splash, which is not a home slot, always loads.
        if(!this.isIndexPageType(type) || !this.indexPageLoading) {
            (new MineBexAdsManager.AdsLoadTask()).executeOnExecutor(AppHelper.getApplication().getExecutorService(), new MineBexAdsManager.AdsType[]{type});
        }

    }

    /**
     * Linear scan of indexPageTypes by identity; returns false for All and MartShowIndexPageAds
     * since neither appears in the array.
     */
    private boolean isIndexPageType(MineBexAdsManager.AdsType type) {
        boolean isIndexPageType = false;
        MineBexAdsManager.AdsType[] types = this.indexPageTypes;
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            MineBexAdsManager.AdsType indexPageType = types[i];
            if(indexPageType == type) {
                isIndexPageType = true;
                break;
            }
        }

        return isIndexPageType;
    }

    /**
     * Reads the disk copy stored under "ads_manager_ads_type_" plus the constant name, parses it
     * as a whole MineBexAds and takes the slot's field. Only the four slots checked below are read
     * as maps keyed by adsKey; any other slot is read as a plain list. A missing copy, parse error
     * or missing field gives null.
     */
    private List<Ads> loadFromLocalCache(MineBexAdsManager.AdsType adsType, String adsKey) {
        String adsDataFromCache = CacheManager.readCache(AppHelper.getApplication(), "ads_manager_ads_type_" + adsType);
        if(!TextUtils.isEmpty(adsDataFromCache)) {
            try {
                MineBexAds mineBexAds = (MineBexAds)JsonUtil2.fromJson5(adsDataFromCache, MineBexAds.class);
                // getField needs a public field whose name equals the constant exactly; a mismatch
                // throws and ends in the catch, returning null.
                Field adsField = MineBexAds.class.getField(adsType.toString());
                // A null map means no entry for this key and falls through to return null.
                if(MineBexAdsManager.AdsType.MartShowCated == adsType || MineBexAdsManager.AdsType.MartshowHeaderBanners == adsType || MineBexAdsManager.AdsType.MartShowCategoryAds == adsType || MineBexAdsManager.AdsType.MartShowCatInsertBanners == adsType) {
                    HashMap mapAds = (HashMap)adsField.get(mineBexAds);
                    if(mapAds != null) {
                        return (List)mapAds.get(adsKey);
                    }
                } else {
                    return (List)adsField.get(mineBexAds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Only five slots have a fallback here. ShortCutIcon parses its built-in JSON directly without
     * looking at the disk copy; the other four try loadFromLocalCache first and parse their
     * built-in JSON only when that gives null or empty. Every other slot returns null.
     */
    private List<Ads> getDefaultAds(MineBexAdsManager.AdsType adsType, String adsKey) {
        List ads = null;

        try {
            if(MineBexAdsManager.AdsType.ShortCutIcon == adsType) {
                ads = (List)JsonUtil2.fromJson4(" [{\"img\":\"http://h0.cdn.example/open/201652/425a761cde770ea2_120x80.png\",\"target\":\"bb/forum/home\",\"title\":\"辣妈社区\",\"desc\":\"辣妈社区\"},{\"img\":\"http://h0.cdn.example/open/201652/77a9b4423340f3ba_120x80.png\",\"target\":\"http://m.shop.example/mpt/group/daily_lottery.html\",\"title\":\"每日抽奖\",\"desc\":\"每日抽奖\"},{\"img\":\"http://h0.cdn.example/open/201652/17646d9e6dd942e1_120x80.png\",\"target\":\"http://m.shop.example/crowdfunding/home.html\",\"title\":\"乐乐众筹\",\"desc\":\"乐乐众筹\"},{\"img\":\"http://h0.cdn.example/open/201652/74940257f599bdf4_120x80.png\",\"target\":\"http://m.shop.example/mpt/group/0ysy/index.html\",\"title\":\"免费试用\",\"desc\":免费试用\"   },   {     \"img\": \"http://h0.cdn.example/open/201652/d2322ca3d53eec1c_120x80.png\",     \"target\": \"http://m.shop.example/app/member/index.html\",     \"title\": \"签到领钱\",     \"desc\": \"签到领钱\"   } ]  ", new TypeToken<List<Ads>>() {
                }.getType());
            } else if(MineBexAdsManager.AdsType.mPromotionProShortCuts == adsType) {
                // The disk copy wins over the built-in list whenever it holds at least one ad.
                ads = this.loadFromLocalCache(adsType, adsKey);
                if(ads == null || ads.isEmpty()) {
                    ads = (List)JsonUtil2.fromJson4("[{\"rid\":95432,\"sid\":11993,\"begin\":1478448000,\"end\":1478535610,\"show_left_time\":1,\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1611\\/04\\/73155578025039_310x430.jpg?webp=0\",\"title\":\"限量秒杀\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"tuan_list\",\"desc\":\"101215544\",\"time_slots\":[\"21,9\",\"9,15\",\"15,21\"],\"recom\":{\"title\":\"整点半价秒 满300返400\",\"img\":\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/61994162980425_400x400.png\",\"recom_key\":\"martgoods_tuan\",\"sub_img\":[\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/26863312190398_429x84.png\",\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1608\\/05\\/86628073402660_84x84.png\"],\"sub_text\":[\"59元\",\"限量购\"]},\"buying_info\":\"5199人在抢\"},{\"rid\":95433,\"sid\":41139,\"begin\":1478494800,\"end\":1478507410,\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1611\\/04\\/55994252256297_220x215.jpg?webp=0\",\"title\":\"红人街\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http:\\/\\/www.shop.example?beibeiapp_info={\\\"target\\\":\\\"bb\\/c2c\\/wego\\\"}\",\"desc\":\"红人街\",\"recom\":{\"title\":\"网红新品秒不停\",\"img\":\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/61944569750425_400x400.png\",\"recom_key\":\"quaner\",\"sub_img\":[\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/26860002680398_294x84.png\"],\"sub_text\":[]},\"buying_info\":\"779人在抢\"},{\"rid\":95434,\"sid\":45975,\"begin\":1478502000,\"end\":1478514010,\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1611\\/04\\/54212040924059_220x215.jpg?webp=0\",\"title\":\"超值量贩\",\"priority\":10,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"mart_group\",\"desc\":\"101231101_101219101_101248015_101228509_15092974\",\"recom\":{\"title\":\"品质由此开始\",\"img\":\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/61984143120425_400x400.png\",\"recom_key\":\"martgoods_group\",\"sub_img\":[\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/02\\/57673979945978_294x84.png\"],\"sub_text\":[]},\"buying_info\":\"319人在抢\"},{\"rid\":95435,\"sid\":44536,\"begin\":1478492400,\"end\":1478505010,\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1611\\/04\\/59364295355587_220x215.jpg?webp=0\",\"title\":\"超值量贩\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/channel\\/brandnew-v2.html\",\"desc\":\"超值量贩\",\"recom\":{\"title\":\"双11必买好货！\",\"img\":\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/61958527840425_400x400.png\",\"recom_key\":\"martgoods_brandnew\",\"sub_img\":[\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/26849853480398_294x84.png\"],\"sub_text\":[]},\"buying_info\":\"1202人在抢\"},{\"rid\":95436,\"sid\":40730,\"begin\":1478502000,\"end\":1478524810,\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1611\\/04\\/74493489005039_220x215.jpg?webp=0\",\"title\":\"特价清仓\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"bb\\/tuan\\/bargain_home\",\"desc\":\"101266052\",\"recom\":{\"title\":\"全场5折疯抢\",\"img\":\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/61970650340425_400x400.png\",\"recom_key\":\"martgoods_bargain\",\"sub_img\":[\"http:\\/\\/b0.cdn.example\\/img\\/op\\/1611\\/04\\/26846982910398_294x84.png\"],\"sub_text\":[]},\"buying_info\":\"306人在抢\"}]", new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if(MineBexAdsManager.AdsType.TuanShortCutPromotion == adsType) {
                ads = this.loadFromLocalCache(adsType, adsKey);
                if(ads == null || ads.isEmpty()) {
                    ads = (List)JsonUtil2.fromJson4("[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43033576000425_310x430.jpg\",\"target\":\"tuan_list\",\"desc\":\"0\",\"title\":\"限量购\",\"ver\":\"2.2.0\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/95195974889971_318x127.png\",\"target\":\"top_brand\",\"title\":\"大牌驾到\",\"desc\":\"大牌驾到\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94779092399153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/znk-region.html\",\"title\":\"纸尿裤\",\"desc\":\"纸尿裤\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94679886509153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/party\\/2015\\/4\\/milkPowder.html \",\"title\":\"海外奶粉\",\"desc\":\"海外奶粉\"}]", new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if(MineBexAdsManager.AdsType.Loop == adsType) {
                ads = this.loadFromLocalCache(adsType, adsKey);
                if(ads == null || ads.isEmpty()) {
                    ads = (List)JsonUtil2.fromJson4("[{\"img\":\"http://b0.cdn.example/img/show/app_default_banner.png\",\"target\":\"http://m.shop.example/app/about.html\",\"desc\":\"正品保证\",\"title\":\"正品保证\",\"ver\":\"2.2.0\"}]", new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if(MineBexAdsManager.AdsType.mPromotionLoopShortCuts == adsType) {
                ads = this.loadFromLocalCache(adsType, adsKey);
                if(ads == null || ads.isEmpty()) {
                    ads = (List)JsonUtil2.fromJson4("[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43057019670425_220x230.png\",\"target\":\"http://m.shop.example/app/oversea/milk.html?beibeiapp_info={\\\"target\\\":\\\"bb/oversea/milkdiaper\\\",\\\"category\\\":\\\"milk_powder\\\",\\\"title\\\":\\\"奶粉\\\"}\",\"title\":\"奶粉纸尿裤\",\"desc\":\"奶粉纸尿裤\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43061382620425_220x230.jpg\",\"target\":\"http://m.shop.example/app/optimization/home.html\",\"title\":\"工厂直供\",\"desc\":\"工厂直供\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43065809640425_220x230.jpg\",\"target\":\"http://m.shop.example/app/global_top.html\",\"title\":\"全球识货\",\"desc\":\"全球识货\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43070140290425_220x230.png\",\"target\":\"http://www.shop.example?beibeiapp_info={\\\"target\\\":\\\"martshow_subpage\\\",\\\"desc\\\":\\\"46\\\"}\",\"title\":\"孕妈专区\",\"desc\":\"孕妈专区\"}]", new TypeToken<List<Ads>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            // A failed parse leaves no partial list; the caller then keeps whatever getCachedAds
            // gave.
            e.printStackTrace();
            ads = null;
        }

        return ads;
    }

    /**
     * Reads the slot's field from cachedAds and passes the list through filterAds, which also
     * starts a refresh when the slot is expired. For map-backed slots the list comes from the
     * entry for adsKey; for others adsKey is ignored. Any reflective or cast failure yields null
     * so getAdsForKey tries the defaults.
     */
    private List<Ads> getCachedAds(MineBexAdsManager.AdsType adsType, String adsKey) {
        List ads = null;

        try {
            Field adsField = MineBexAds.class.getField(adsType.toString());
            if(this.isCategorized(adsType)) {
                HashMap tempAds = (HashMap)adsField.get(this.cachedAds);
                if(tempAds != null) {
                    ads = (List)tempAds.get(adsKey);
                    // The list from the map is the same object held in cachedAds, so filters that
                    // edit it in place change the cached data.
                    ads = this.filterAds(ads, adsType);
                } else {
                    // An absent map is replaced by an empty one so later reads find a map;
                    // filterAds on null still triggers a load if expired and returns null.
                    adsField.set(this.cachedAds, new HashMap());
                    ads = this.filterAds((List)null, adsType);
                }
            } else {
                // The field must hold a List here; a map in a non-categorized slot would throw the
                // ClassCastException caught below.
                ads = (List)adsField.get(this.cachedAds);
                ads = this.filterAds(ads, adsType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads = null;
        }

        return ads;
    }

    /**
     * Slots whose MineBexAds field holds a HashMap from a key to a list of ads; getCachedAds casts
     * to HashMap for exactly these. This set is wider than the four map slots in
     * loadFromLocalCache.
     */
    private boolean isCategorized(MineBexAdsManager.AdsType adsType) {
        return MineBexAdsManager.AdsType.MartShowCated == adsType || MineBexAdsManager.AdsType.MartshowHeaderBanners == adsType || MineBexAdsManager.AdsType.MartShowCategoryAds == adsType || MineBexAdsManager.AdsType.MartShowCatInsertBanners == adsType || MineBexAdsManager.AdsType.C2CCategoryBanners == adsType || MineBexAdsManager.AdsType.C2CCategoryShortcuts == adsType || MineBexAdsManager.AdsType.OverseaThemeTopBanners == adsType || MineBexAdsManager.AdsType.OverseaCatBanners == adsType || MineBexAdsManager.AdsType.OverseaActivityBanners == adsType || MineBexAdsManager.AdsType.OverseaActivityShortcuts == adsType || MineBexAdsManager.AdsType.OverseaCatAds == adsType || MineBexAdsManager.AdsType.MartShowCatAds == adsType || MineBexAdsManager.AdsType.MartShowCatIconShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatFourShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts == adsType || MineBexAdsManager.AdsType.MartShowCatTwoSquares == adsType || MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares == adsType || MineBexAdsManager.AdsType.MartShowCatFourSquares == adsType || MineBexAdsManager.AdsType.MartShowCatHotactOneSquares == adsType || MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares == adsType || MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares == adsType || MineBexAdsManager.AdsType.martshowCatHotactBanners == adsType || MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts == adsType || MineBexAdsManager.AdsType.OverseaHotCateTopBanners == adsType || MineBexAdsManager.AdsType.OverseaHotCateDailyPromotions == adsType || MineBexAdsManager.AdsType.OverseaHotCateBulletins == adsType || MineBexAdsManager.AdsType.OverseaHotCateCoopBrands == adsType || MineBexAdsManager.AdsType.OverseaHotCateCoupons == adsType || MineBexAdsManager.AdsType.OverSeaDailyProducts == adsType || MineBexAdsManager.AdsType.OverseaCategoryShortcuts == adsType || MineBexAdsManager.AdsType.OverseaCategoryNewShortcuts == adsType || MineBexAdsManager.AdsType.MartShowGoodsMix == adsType || MineBexAdsManager.AdsType.MartShowCatItemAds == adsType || MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom == adsType || MineBexAdsManager.AdsType.MartshowDailyInfoAds == adsType || MineBexAdsManager.AdsType.MartShowNewFoodTwoSquares == adsType || MineBexAdsManager.AdsType.MartShowFirstPageHotSpotAds == adsType;
    }

    /**
     * Returns an empty list when the stored "splash_ads_time" falls on the same day as now.
     * Otherwise it keeps ads whose show count, stored under the image URL, is below mMaxShowTime,
     * and starts caching their images. For example mMaxShowTime 3 keeps an ad shown twice and
     * drops one shown three times.
     */
    private List<Ads> filterSplashAds(List<Ads> ads) {
        // filterAds only calls this with a non-null, non-empty list.
        ArrayList tempList = new ArrayList(ads.size());
        if(!TimeUtils.isSameDay(PrefUtils.getLong(AppHelper.getApplication(), "splash_ads_time", 0L), System.currentTimeMillis() / 1000L)) {
            Iterator iterator = ads.iterator();

            while(iterator.hasNext()) {
                Ads ad = (Ads)iterator.next();
                if(PrefUtils.getInt(AppHelper.getApplication(), ad.img, Integer.valueOf(0)) < ad.mMaxShowTime) {
                    tempList.add(ad);
                }
            }

            this.preloadSplashImages(tempList);
        }

        return tempList;
    }

    /**
     * Keeps an ad only when its image file is on disk and the URL flag says the download finished.
     * Any other ad has its flag cleared and a new download started; the finished download sets the
     * flag and posts a TopBarAds event so callers can read again and now get the ad. Each read
     * starts another download for every image still missing.
     */
    private List<Ads> filterTopBarAds(List<Ads> ads) {
        ArrayList tempList = new ArrayList(ads.size());

        for(Ads ad : ads) {
            if(this.isFileCached(ad.img) && PrefUtils.getBoolean(this.app, ad.img)) {
                tempList.add(ad);
                continue;
            }

            // image missing or not confirmed: reset the flag and download it again
            PrefUtils.setBoolean(this.app, ad.img, false);
            this.downloadAsync(ad.img);
        }

        return tempList;
    }

    /**
     * Allows one popup per server date: a nonzero count stored under today's server date returns
     * an empty list. Otherwise the A/B group trims the list (group 1 drops category-2 ads, group 2
     * drops category-1 ads, 0 and -1 drop none) and pickAd chooses one ad.
     */
    private List<Ads> filterPopupAds(List<Ads> ads) {
        Object tempList;
        if(ads != null && ads.size() != 0) {
            int hasShow = PrefUtils.getInt(AppHelper.getApplication(), TimeUtils.getServerDate(), Integer.valueOf(0));
            if(hasShow != 0) {
                tempList = new ArrayList();
            } else {
                int tempCat = this.getAbTestMode(ConfigManager.getInstance().getBusniessAbTest());
                if(tempCat == 1) {
                    // removeAbTestMode edits the list passed in, which is the cached list itself,
                    // so dropped ads stay dropped until the cache is replaced.
                    this.removeAbTestMode(ads, 2);
                }

                if(tempCat == 2) {
                    this.removeAbTestMode(ads, 1);
                }

                tempList = new ArrayList();
                // When no ad qualifies pickAd returns a blank Ads, which is still added; the
                // isAvailable check in filterAds then decides whether it is kept.
                Ads ad = this.pickAd(ads);
                ((List)tempList).add(ad);
            }
        } else {
            tempList = new ArrayList();
        }

        return (List)tempList;
    }

    /**
     * Takes the first ad whose show count is below its maximum, marks today's server date as
     * having shown a popup, and raises that ad's count by one. Example: counts [2, 0] with maxima
     * [2, 1] skip the first (2 < 2 is false) and pick the second, whose count becomes 1. With no
     * match nothing is recorded and a new empty Ads is returned.
     */
    public Ads pickAd(List<Ads> ads) {
        String key = null;
        Ads ad = new Ads();

        for(int i = 0; i < ads.size(); ++i) {
            key = ((Ads)ads.get(i)).img;
            int maxShowTime = PrefUtils.getInt(AppHelper.getApplication(), key, Integer.valueOf(0));
            if(maxShowTime < ((Ads)ads.get(i)).mMaxShowTime) {
                PrefUtils.setInt(AppHelper.getApplication(), TimeUtils.getServerDate(), 1);
                PrefUtils.setInt(AppHelper.getApplication(), key, maxShowTime + 1);
                ad = (Ads)ads.get(i);
                break;
            }
        }

        return ad;
    }

    /**
     * Removes every ad whose mAbTestCat equals cat, in place.
     */
    private void removeAbTestMode(List<Ads> adList, int cat) {
        // A list that rejects removal throws and is printed, leaving the list as far as it got.
        if(adList.size() >= 1) {
            try {
                for(int i = 0; i < adList.size(); ++i) {
                    if(((Ads)adList.get(i)).mAbTestCat == cat) {
                        adList.remove(adList.get(i));
                        // Stepping back keeps the element that shifted into position i from being
                        // skipped: in [1, 2, 2] with cat 2, index 1 is removed, i returns to 0,
                        // then advances to 1 and removes the next 2, leaving [1].
                        --i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Buckets the device: the device id's character codes are summed and reduced modulo
     * ab_test_mode (100 when that is 0), and the result must lie strictly between modes[0] and
     * modes[1] for group 1, otherwise group 2. Example: id "ab" sums to 195, giving 95; modes [10,
     * 60] give 2, modes [90, 99] give 1. A null test list, empty device id or no
     * "martshow_popup_ads" test with two modes gives 0.
     */
    private int getAbTestMode(List<AbTest> tests) {
        if(tests == null) {
            return 0;
        } else {
            String deviceId = DeviceInfo.getDeviceId(AppHelper.getApplication());
            if(!TextUtils.isEmpty(deviceId)) {
                int sum = 0;

                try {
                    for(int i = 0; i < deviceId.length(); ++i) {
                        sum += deviceId.charAt(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                for(AbTest test : tests) {
                    // Only the first matching test counts; the method returns from inside this
                    // branch.
                    if("martshow_popup_ads".equals(test.business) && test.modes != null && test.modes.length == 2) {
                        int hasHitMode = test.modes[0];
                        int secondMode = test.modes[1];
                        int hasHit2 = Math.abs(sum) % (test.ab_test_mode == 0?100:test.ab_test_mode);
                        // A white-listed user gets -1 before the range check, which makes
                        // filterPopupAds remove nothing.
                        if(CommonUtils.isInWhiteList(String.valueOf(UserManager.getUser().mUId), test.white_list)) {
                            return -1;
                        }

                        if(hasHit2 > hasHitMode && hasHit2 < secondMode) {
                            return 1;
                        }

                        return 2;
                    }
                }

                return 0;
            }

            return 0;
        }
    }

    /**
     * Shows the list only if no bottom popup was shown earlier today, the last shown image differs
     * from the first ad's image, and that image's show count is below its maximum; otherwise
     * returns an empty list. Only the first ad is examined, and when allowed the whole list is
     * returned. filterAds guarantees at least one ad for get(0).
     */
    private List<Ads> filterC2CBottomPopup(List<Ads> ads) {
        boolean isOneday = TimeUtils.isSameDay(PrefUtils.getLong(AppHelper.getApplication(), "c2c_bottom_pop_time", 0L), System.currentTimeMillis() / 1000L);
        String showed = PrefUtils.getString(AppHelper.getApplication(), "c2c_bottom_pop_ads_showed");
        int showTime = PrefUtils.getInt(AppHelper.getApplication(), ((Ads)ads.get(0)).img, Integer.valueOf(0));
        return (List)(isOneday || TextUtils.equals(showed, ((Ads)ads.get(0)).img) || showTime >= ((Ads)ads.get(0)).mMaxShowTime?new ArrayList():ads);
    }

    /**
     * Uses AsyncTask's shared pool rather than the application's executor used for ad loads.
     */
    public void downloadAsync(String url) {
        (new MineBexAdsManager.FileDownloadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    /**
     * Checks for a file in the ads temp directory named from the URL by FileUtils; this is the
     * same name FileDownloadTask writes.
     */
    public boolean isFileCached(String url) {
        return FileUtils.fileExists(Consts.defaultAdsTmpDir, FileUtils.getFileName(url));
    }

    /**
     * Two stages: first start a reload if the slot is expired, then filter. Expired data is still
     * returned while the reload runs, so callers see stale ads until the AdsEvent arrives. Null or
     * empty input returns null after the reload check.
     */
    private List<Ads> filterAds(List<Ads> minebexAds, MineBexAdsManager.AdsType adsType) {
        if(minebexAds != null && !minebexAds.isEmpty()) {
            if(!this.isNotExpired(adsType)) {
                this.startLoad(adsType);
            }

            // These four shortcut slots are returned exactly as cached, skipping both the slot
            // rules and the isAvailable check.
            if(MineBexAdsManager.AdsType.ShortCutIcon != adsType && MineBexAdsManager.AdsType.mPromotionProShortCuts != adsType && MineBexAdsManager.AdsType.TuanShortCutPromotion != adsType && MineBexAdsManager.AdsType.OverseaPromotionShortcuts != adsType) {
                switch(adsType) {
                    case Splash:
                        minebexAds = this.filterSplashAds(minebexAds);
                        break;
                    case TopBarAds:
                        minebexAds = this.filterTopBarAds(minebexAds);
                        break;
                    case PopoupAds:
                        minebexAds = this.filterPopupAds(minebexAds);
                        break;
                    case C2CBottomPopupAds:
                        minebexAds = this.filterC2CBottomPopup(minebexAds);
                        break;
                    default:
                        break;
                }

                // Copying into a new list leaves the cached list untouched in this stage.
                ArrayList filteredMinebexAds = new ArrayList(minebexAds.size());
                Iterator iterator = minebexAds.iterator();

                while(iterator.hasNext()) {
                    Ads ad = (Ads)iterator.next();
                    if(ad.isAvailable()) {
                        filteredMinebexAds.add(ad);
                    }
                }

                minebexAds = filteredMinebexAds;
            }
        } else {
            if(!this.isNotExpired(adsType)) {
                this.startLoad(adsType);
            }

            return null;
        }

        return minebexAds;
    }

    /**
     * Builds the request URL from user tag, market, ad id or ids, app version name and gender-age
     * key, runs the request synchronously and parses the reply. Logged-in users send their
     * UserTagManager tag; logged-out users send 2147483646 if never logged in and
     * Integer.MAX_VALUE otherwise. Any failure removes the slot's disk copy and returns null.
     */
    private MineBexAds fetchAds(MineBexAdsManager.AdsType adsType, MineBexAdsManager.FetchResult result) {
        // The gender-age key stays 0 for logged-out users.
        int historyLogin = PrefUtils.getInt(AppHelper.getApplication(), "history_login", Integer.valueOf(0));
        MinebexUserInfo userInfo = UserManager.getUser();
        int tag = 0;
        int genderage = 0;

        try {
            if(UserManager.isLoggedIn()) {
                tag = UserTagManager.getInstance().getUserTag();
                genderage = userInfo.mGenderAgeKey;
            } else if(historyLogin == 0) {
                tag = 2147483646;
            } else {
                tag = Integer.MAX_VALUE;
            }

            String tempUrl;
            // A single slot sends its getId value, such as 24 for Oversea or the ordinal 1 for
            // Loop.
            if(adsType != MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                tempUrl = String.format("http://sapi.shop.example/resource/ads-android-%d-%s-%d-%s-%d.html", new Object[]{Integer.valueOf(tag), getAdsMarket(), Integer.valueOf(adsType.getId()), DeviceInfo.getVersionName(AppHelper.getApplication()), Integer.valueOf(genderage)});
            } else {
                // the index page requests all of its ad ids, plus those registered by plugins, in one call
                StringBuffer buffer = new StringBuffer();
                MineBexAdsManager.AdsType[] types = this.indexPageTypes;
                int length = types.length;

                for(int index = 0; index < length; ++index) {
                    MineBexAdsManager.AdsType type = types[index];
                    // Each id is followed by "_" and the trailing one is cut below: Loop (1) and
                    // ShortCutIcon (3) give "1_3_", then "1_3".
                    buffer.append(type.getId()).append("_");
                }

                // Only results that are int arrays add ids; results of any other type are ignored.
                List preloadAds = ActionRouter.performAll("beibeiaction://minebex/ads_fetch");
                if(preloadAds != null && preloadAds.size() > 0) {
                    for(Object obj : preloadAds) {
                        if(obj instanceof int[]) {
                            int[] ids = (int[])obj;
                            for(int id : ids) {
                                buffer.append(id).append("_");
                            }
                        }
                    }
                }

                tempUrl = "";
                // Guards the substring call so an empty buffer leaves an empty id segment instead
                // of throwing.
                if(buffer.length() > 0) {
                    tempUrl = buffer.substring(0, buffer.toString().length() - 1);
                }

                tempUrl = String.format("http://sapi.shop.example/resource/ads-android-%d-%s-%s-%s-%d.html", new Object[]{Integer.valueOf(tag), getAdsMarket(), tempUrl, DeviceInfo.getVersionName(AppHelper.getApplication()), Integer.valueOf(genderage)});
            }

            // A positive stored preview time marks this request as a preview.
            if(PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0L) > 0L) {
                // The URLs formatted above contain no '?', so the preview value is added as the
                // first query parameter, and the host is then swapped for the preview host.
                tempUrl = tempUrl + (tempUrl.contains("?") ? "&preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0L) : "?preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0L));
                if(tempUrl.startsWith("http://sapi.shop.example")) {
                    tempUrl = tempUrl.replace("http://sapi.shop.example", "http://dsapi.shop.example");
                }
            }

            StringRequest request = new StringRequest(tempUrl);
            // Blocking call; this method runs from doInBackground, so it happens on the executor
            // thread.
            String response = (String)request.execute();
            if(adsType == MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                // The raw batch reply also goes to AdsCacheManager before it is parsed here.
                AdsCacheManager.getInstance().loadCacheFromJson(response);
            }

            // Expiry is in seconds to match isNotExpired; it is set before parsing, and a parse
            // failure still ends in the catch with a null result.
            result.expireTime = System.currentTimeMillis() / 1000L + ConfigManager.getInstance().getAdsMemoryCacheExpireTime();
            result.loaded = true;
            return (MineBexAds)JsonUtil2.fromJson5(response, MineBexAds.class);
        } catch (Exception e) {
            // on failure the stored copy is dropped below
        }

        // Reached only after an exception; dropping the disk copy makes later fallbacks use the
        // built-in JSON.
        CacheManager.removeCache(AppHelper.getApplication(), "ads_manager_ads_type_" + adsType);
        return null;
    }

    /**
     * Stores a fetched result, synchronized with isNotExpired. All replaces the whole cache and
     * rebuilds every expiry; the home batch copies each non-null home field into the cache; a
     * single slot copies its one field. Returns true for any non-null result except a single slot
     * whose field is null, and deliverResult posts events only on true.
     */
    private synchronized boolean storeAds(MineBexAdsManager.AdsType adsType, MineBexAds adBeans, long expireTime) {
        boolean dataValid = false;
        if(adBeans != null) {
            if(MineBexAdsManager.AdsType.All == adsType) {
                this.cachedAds = adBeans;
                // Clearing first means any slot without data in the new result becomes expired and
                // reloads when next read.
                this.expireTimes.clear();
                MineBexAdsManager.AdsType[] types = MineBexAdsManager.AdsType.values();
                int length = types.length;

                for(int i = 0; i < length; ++i) {
                    MineBexAdsManager.AdsType type = types[i];
                    // Oversea slots get no expiry here, so they are fetched on their own when
                    // first read.
                    if(type != MineBexAdsManager.AdsType.All && type != MineBexAdsManager.AdsType.MartShowIndexPageAds && !this.isOverseaType(type)) {
                        try {
                            // Slots without a matching declared field throw and are skipped
                            // silently, leaving them without an expiry.
                            Field field = MineBexAds.class.getDeclaredField(type.name());
                            Object value = field.get(adBeans);
                            if(value != null) {
                                this.expireTimes.put(type, Long.valueOf(expireTime));
                            }
                        } catch (Exception e) {
                            ;
                        }
                    }
                }

                // Both preload helpers accept null or empty lists and do nothing then.
                this.preloadSplashImages(adBeans.Splash);
                this.preloadTopBarImages(adBeans.TopBarAds);
            } else if(MineBexAdsManager.AdsType.MartShowIndexPageAds == adsType) {
                MineBexAdsManager.AdsType[] types = this.indexPageTypes;
                int length = types.length;

                for(int i = 0; i < length; ++i) {
                    MineBexAdsManager.AdsType indexPageType = types[i];
                    if(indexPageType != MineBexAdsManager.AdsType.All && indexPageType != MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                        try {
                            Field field = MineBexAds.class.getDeclaredField(indexPageType.name());
                            Object indexPageData = field.get(adBeans);
                            if(indexPageData != null) {
                                this.expireTimes.put(indexPageType, Long.valueOf(expireTime));
                                // Only non-null fields overwrite the cache, so home slots missing
                                // from the reply keep their earlier data and expiry.
                                field.set(this.cachedAds, indexPageData);
                                if(MineBexAdsManager.AdsType.Splash == adsType) {
                                    this.preloadSplashImages(adBeans.Splash);
                                } else if(MineBexAdsManager.AdsType.TopBarAds == adsType) {
                                    this.preloadTopBarImages(adBeans.TopBarAds);
                                }
                            }
                        } catch (Exception e) {
                            ;
                        }
                    }
                }
            } else {
                try {
                    Field field = MineBexAds.class.getDeclaredField(adsType.toString());
                    Object data = field.get(adBeans);
                    // Returning false keeps the old expiry and posts no event, so the next read of
                    // the slot starts another load.
                    if(data == null) {
                        return dataValid;
                    }

                    // Expiry is written before the field, inside the same lock that isNotExpired
                    // takes.
                    this.expireTimes.put(adsType, Long.valueOf(expireTime));
                    field.set(this.cachedAds, data);
                    if(MineBexAdsManager.AdsType.Splash == adsType) {
                        this.preloadSplashImages(adBeans.Splash);
                    } else if(MineBexAdsManager.AdsType.TopBarAds == adsType) {
                        this.preloadTopBarImages(adBeans.TopBarAds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Also reached when a reflective error was printed in the single-slot branch.
            dataValid = true;
        }

        return dataValid;
    }

    /**
     * Linear scan of overseaAdTypes; equals on enum constants matches by identity.
     */
    private boolean isOverseaType(MineBexAdsManager.AdsType ads) {
        boolean isOversea = false;
        MineBexAdsManager.AdsType[] types = overseaAdTypes;
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            MineBexAdsManager.AdsType type = types[i];
            if(type.equals(ads)) {
                isOversea = true;
                break;
            }
        }

        return isOversea;
    }

    /**
     * For All and the home batch, posts one event for every other constant, whether or not its
     * data changed; the recursive calls land in the else branch, so recursion is one level deep.
     * Events are posted on the calling thread, the main thread when called from deliverResult.
     */
    private void postAdsEvent(MineBexAdsManager.AdsType adsType, boolean success) {
        if(adsType == MineBexAdsManager.AdsType.All || adsType == MineBexAdsManager.AdsType.MartShowIndexPageAds) {
            MineBexAdsManager.AdsType[] types = MineBexAdsManager.AdsType.values();
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                MineBexAdsManager.AdsType type = types[i];
                if(MineBexAdsManager.AdsType.All != type && type != MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                    Logger.debug("MartShowIndexPageAds notifyAll", "start" + adsType);
                    this.postAdsEvent(type, success);
                }
            }
        } else {
            AdsEvent adsEvent = new AdsEvent();
            adsEvent.success = success;
            adsEvent.adsType = adsType;
            EventBus.getDefault().post(adsEvent);
        }

    }

    /**
     * MartShowCated needs a key and is rejected here; every other slot, including other map-backed
     * ones, is looked up with a null key.
     */
    public List<Ads> getAds(MineBexAdsManager.AdsType adsType) {
        Logger.debug("MartShowIndexPageAds", "start" + adsType);
        if(MineBexAdsManager.AdsType.MartShowCated == adsType) {
            throw new RuntimeException("please call loadAds(AdsType, String) for mart show cated ads");
        } else {
            return this.getAdsForKey(adsType, (String)null);
        }
    }

    /**
     * Uses the filtered cached list, then the defaults when that is null or empty; if there are no
     * defaults, the empty or null cached result is returned. Defaults skip filterAds, so their
     * show rules do not apply. For home slots every returned ad records an "ad_show" event on each
     * call, so repeated reads record repeated events.
     */
    public List<Ads> getAdsForKey(MineBexAdsManager.AdsType minebexAds, String adsKey) {
        List ads = this.getCachedAds(minebexAds, adsKey);
        if(ads == null || ads.isEmpty()) {
            List defaultAds = this.getDefaultAds(minebexAds, adsKey);
            if(defaultAds != null) {
                ads = defaultAds;
            }
        }

        if(this.isIndexPageType(minebexAds) && ads != null) {
            Iterator iterator = ads.iterator();

            while(iterator.hasNext()) {
                Ads ad = (Ads)iterator.next();

                // A tracking failure is logged and the loop goes on with the next ad.
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bb/martshow/home");
                    map.put("tab", "上新");
                    map.put("rid", ad.rid);
                    map.put("title", ad.title);
                    map.put("url", ad.url);
                    AnalyseManager.getInstance().trackEvent("ad_show", map);
                } catch (Exception e) {
                    Logger.logThrowable("martshow_home_ads_analyzer err", e);
                }
            }
        }

        return ads;
    }

    /**
     * Asks the image loader to cache each splash image; on success a flag stored under
     * "splah_ads:" plus the image URL is set to true, and readers of that flag need the identical
     * prefix. Called when a full or single splash result is stored and each time filterSplashAds
     * keeps ads.
     */
    private void preloadSplashImages(List<Ads> ads) {
        if(ads != null && !ads.isEmpty()) {
            // final lets the listener refer to this ad's URL after the loop has moved on.
            for(final Ads ad : ads) {
                if(!TextUtils.isEmpty(ad.img)) {
                    ImageLoader.with(AppHelper.getApplication()).load(ad.img).listener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String resaon) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object info) {
                            PrefUtils.setBoolean(AppHelper.getApplication(), "splah_ads:" + ad.img, true);
                            Logger.debug("splashAds", "闪屏广告图片缓存成功" + ad.img);
                        }
                    }).cache();
                }
            }
        }

    }

    /**
     * Starts a download for each top-bar image not yet on disk; the flag that filterTopBarAds also
     * requires is set only when a download completes.
     */
    private void preloadTopBarImages(List<Ads> ads) {
        if(ads != null && !ads.isEmpty()) {
            Iterator iterator = ads.iterator();

            while(iterator.hasNext()) {
                Ads ad = (Ads)iterator.next();
                if(!TextUtils.isEmpty(ad.img) && !this.isFileCached(ad.img)) {
                    this.downloadAsync(ad.img);
                }
            }
        }

    }

    /**
     * 批量广告请求的地址：在 baseUrl 后带上用户标签、渠道、以 "_" 连接的广告位 id 和版本号。
     */
    public static String buildUrl(String baseUrl, String ids, int userTag) {
        // Appends with "&" when baseUrl already has a query, otherwise "?": base "x" with ids
        // "1_3" and tag 5 gives "x?tag=5&market=…&ids=1_3&version=…".
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "tag=" + userTag + "&market=" + getAdsMarket()
                + "&ids=" + ids + "&version=" + DeviceInfo.getVersionName(AppHelper.getApplication());
    }

    /**
     * Sends the device market only when the configured list is null, empty, or contains it;
     * otherwise sends "". Example: list [a, b] with market c gives "", which leaves an empty
     * market segment in fetchAds URLs.
     */
    public static String getAdsMarket() {
        List<String> adDbList = ConfigManager.getInstance().getAdsDb();
        String current = DeviceInfo.getMarket();
        return adDbList != null && !adDbList.isEmpty() && !adDbList.contains(current)?"":current;
    }

    /**
     * One slot per task: doInBackground fetches on the executor, and onPostExecute stores the
     * result and posts events on the main thread, so cache writes and event posting happen there.
     */
    private class AdsLoadTask extends AsyncTask<MineBexAdsManager.AdsType, Void, MineBexAdsManager.FetchResult> {
        private AdsLoadTask() {
        }

        @Override
        protected MineBexAdsManager.FetchResult doInBackground(MineBexAdsManager.AdsType... params) {
            return this.fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(MineBexAdsManager.FetchResult result) {
            this.deliverResult(result);
        }

        /**
         * Only the first parameter is used; fetchAds fills the expiry into the same result object.
         */
        protected MineBexAdsManager.FetchResult fetchInBackground(MineBexAdsManager.AdsType... params) {
            MineBexAdsManager.FetchResult result = MineBexAdsManager.this.new FetchResult();
            result.type = params[0];
            result.ads = MineBexAdsManager.this.fetchAds(result.type, result);
            return result;
        }

        /**
         * A failed fetch or rejected store posts no event at all, not even one with success false.
         */
        protected void deliverResult(MineBexAdsManager.FetchResult result) {
            if(result.ads != null && MineBexAdsManager.this.storeAds(result.type, result.ads, result.expireTime)) {
                MineBexAdsManager.this.postAdsEvent(result.type, true);
            }

            // Cleared on every outcome, so a failed batch does not block single loads of home
            // slots for good.
            if(result.type == MineBexAdsManager.AdsType.MartShowIndexPageAds) {
                MineBexAdsManager.this.indexPageLoading = false;
                Logger.debug("MartShowIndexPageAds", "end");
            }

        }
    }

    /**
     * Carries a fetch from the background thread to deliverResult: the slot, the parsed data or
     * null, and the expiry in epoch seconds.
     */
    private class FetchResult {
        private MineBexAdsManager.AdsType type;
        private MineBexAds ads;
        private long expireTime;
        private boolean loaded;

        private FetchResult() {
        }
    }

    /**
     * Downloads one URL into the ads temp directory under the name FileUtils derives, then flags
     * the URL and posts a TopBarAds event.
     */
    private class FileDownloadTask extends AsyncTask<String, Integer, String> {
        private FileDownloadTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            return this.downloadFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            this.onFileDownloaded(result);
        }

        protected String downloadFile(String... params) {
            String downloadUrl = null;

            try {
                URL url = new URL(params[0]);
                InputStream is = url.openStream();
                String fileName = FileUtils.getFileName(params[0]);
                File file = new File(Consts.defaultAdsTmpDir, fileName);
                // Any earlier copy is removed first, so the file on disk comes from this download.
                if(file.exists()) {
                    file.delete();
                }

                FileUtils.writeStreamToFile(is, Consts.defaultAdsTmpDir, fileName);
                // The URL is returned only after writing succeeds, so a null result means nothing
                // was flagged.
                downloadUrl = params[0];
            } catch (Exception e) {
                // Any failure returns null; onFileDownloaded then sets no flag and posts nothing,
                // and the next filterTopBarAds read retries.
                return null;
            }

            return downloadUrl;
        }

        /**
         * Runs on the main thread; the flag is keyed by the URL, the same key filterTopBarAds
         * reads, and the event always carries TopBarAds whatever image was downloaded.
         */
        protected void onFileDownloaded(String downloadedUrl) {
            super.onPostExecute(downloadedUrl);
            if(!TextUtils.isEmpty(downloadedUrl)) {
                PrefUtils.setBoolean(MineBexAdsManager.this.app, downloadedUrl, true);
                AdsEvent adsEvent = new AdsEvent();
                adsEvent.success = true;
                adsEvent.adsType = MineBexAdsManager.AdsType.TopBarAds;
                EventBus.getDefault().post(adsEvent);
            }

        }
    }

    /**
     * Each constant name must match a field of MineBexAds, since every lookup goes through
     * reflection by name. The id sent to the server is the explicit number, or the ordinal for
     * constants without one, so inserting or reordering constants shifts the ordinal ids of later
     * implicit constants.
     */
    public static enum AdsType {
        All,
        Loop,
        Splash,
        ShortCutIcon,
        ShortCutPromotion,
        MartShowHeader,
        MartShowPrimary,
        MartShowSimple,
        MartShowCated,
        Cart,
        TuanToday,
        TuanTomorrow,
        PaySuccess,
        LastMartShow,
        TuanShortCutPromotion,
        TradeShow,
        OrderShipping,
        OrderUnrate,
        AfterSalesShow,
        ShortCutActivity,
        TopBarAds,
        BottomTabAds,
        PopoupAds,
        MartshowTomorrowAds,
        Oversea(24),
        OverseaTomorrow(25),
        DiscoverBestAds,
        Rating,
        MartShowPoster,
        WithdrawBanners,
        OverseaPosterBanners(30),
        UserInviteBanner,
        BalanceBanners,
        AccountBanners,
        AccountUserInviteBanners,
        AccountMiddleBanners,
        HomeHtmlAds,
        OverseaBelowPromotion,
        C2CAds,
        C2CShortCuts,
        C2CAccountBanners,
        C2CDownloadBanners,
        C2CBottomPopupAds,
        MartShowInsertSquares,
        MartshowHeaderBanners,
        OverSeaAds(45),
        OverSeaPromotionBanners(46),
        C2CDiscoveryShortcuts,
        C2CProductCatShortcuts,
        C2CMineAds,
        C2CMineShortcuts,
        MartShowCategoryAds,
        MartShowCatInsertBanners,
        MartShowHeaderTwoSquares,
        MartShowHeaderThreeSquares,
        MartgroupHeaderBanners,
        C2CFeaturedMarketBanners,
        C2CFeedDetailBanners,
        mPromotionProShortCuts,
        mPromotionLoopShortCuts,
        OverseaTopBanners,
        OverseaPromotionShortcuts,
        OverseaPromotionTwoBanners(62),
        mNewMartArrivalBanner(63),
        mNewMartArrivalActivity(64),
        mNewMartArrivalPromotionCat(65),
        mNewMartArrivalCatShow(66),
        C2CDiscoveryAdsBanners(67),
        C2CDiscoveryPromotionBanners(68),
        C2CDiscoveryHeadlinesBanners(69),
        UserCommonFunction(70),
        TuanInsertSquares(71),
        OverseaShangouTopBanners(72),
        OverseaThemeTopBanners(73),
        UserCommonFunctionTwoShortcuts(74),
        C2CCategoryBanners(75),
        C2CCategoryShortcuts(76),
        C2CHomepageNewFeaturedMarketShortCuts(77),
        C2CHomepageActivityShortCuts(78),
        C2CHomepageSlideShortCuts(79),
        C2CHotTabShortCuts(80),
        TuanInsertOneSquares,
        TuanInsertTwoSquares,
        UserCommonFunctionThreeShortcuts(83),
        HongrenTopThreeShortcuts(84),
        HongrenFourModuleShortcuts(85),
        TuanLastBuyBanners(86),
        TuanLargeBanners(87),
        TuanBigBrandBanners(88),
        OverseaCatBanners(90),
        TopPromotionBanners(91),
        RNTopBanners(92),
        RNOverseaBanners(93),
        OverseaActivityBanners(94),
        OverseaActivityShortcuts(95),
        OverseaCatAds(96),
        MartGoodsGroupMilkpowderBabywearBanners(112),
        MartShowCatAds(98),
        MartShowCatIconShortcuts(99),
        MartShowCatFourShortcuts(100),
        MartShowCatThreePromotionShortcuts(101),
        MartShowCatFourPromotionShortcuts(102),
        MartShowCatFivePromotionShortcuts(103),
        MartShowCatSevenThreePromotionShortcuts(104),
        MartShowCatTwoSquares(105),
        MartShowCatHeaderTwoSquares(106),
        MartShowCatFourSquares(107),
        MartShowCatHotactOneSquares(108),
        MartShowCatHotactTwoSquares(109),
        MartShowCatHotactThreeSquares(110),
        martshowCatHotactBanners(111),
        C2CCategoryIcons(113),
        RedemptionWeeklyWordShortcuts(114),
        RedemptionWeeklyImgShortcuts(115),
        RedemptionNewWordShortcuts(116),
        RedemptionPersonWordShortcuts(117),
        RedemptionItemWordShortcuts(118),
        RedemptionPersonImgShortcuts(119),
        RedemptionPersonpageHeaders(120),
        C2CHomeTwoShortCut(121),
        C2CHomeCategoryServalShortcuts(122),
        MartShowCatSevenFourPromotionShortcuts(123),
        OverseaEssenceThreePromotionShortcuts(125),
        MartShowWomanDressNas(126),
        AppCtcHomeFloatAdsTwoSquares(129),
        CtcRankingStrategyAdsThreeSquares(130),
        HomeHotspotAds(132),
        CtcShakeTopAds(164),
        CtcShakeMainAds(165),
        CtcShakeBottomAds(166),
        CtcShakeActivityAds(167),
        OverseaHotCateTopBanners(169),
        OverseaHotCateDailyPromotions(171),
        OverseaHotCateBulletins(173),
        OverseaHotCateCoopBrands(175),
        OverseaHotCateCoupons(177),
        MinePagePopupAds(180),
        MessageCenterHeaderBanners(181),
        NewSettingsBanners(182),
        MartGoodsTuanThreeBanners(183),
        OverseaCategoryShortcuts(187),
        OverSeaDailyProducts(188),
        OverseaCategoryNewShortcuts(192),
        MartgoodsGroupMilkBanners(202),
        tuanLimitHotAds(207),
        tuanLimitNightHotAds(372),
        martGroupHotAds(208),
        MartShowGoodsMix(211),
        HomeHeadLinesBanners(215),
        martgoodsBargainBannerMiddle(223),
        martgoodsBargainHotAds(224),
        MartShowNewMemberShop(226),
        MyTopBanners(234),
        MartShowCatItemAds(235),
        MartShowCatHotcatTwoSquaresButtom(279),
        MartshowMiddleBanners(342),
        PaySuccessAds(345),
        MartshowFoodCategoryWord(352),
        MartShowFirstPageHotSpotAds(351),
        MartshowDailyInfoAds(354),
        RegisterAds(398),
        ShippingAds(403),
        MartShowNewFoodTwoSquares(409),
        MsIconAds(410),
        MsSecKillAds(411),
        MsHomeLoopAds(412),
        MartShowCapsuleProductAds(413),
        MsHomeGenuineSecurity(414),
        MaterialLoopAds,
        /**
         * -1 equals the unset marker, so getId returns this constant's ordinal; fetchAds never
         * sends it as an id, since it builds a batch URL for this type.
         */
        MartShowIndexPageAds(-1),
        AppRecommendations,
        DiscoveryBuyHomePopAds;

        /**
         * -1 marks constants built without an explicit id.
         */
        private int mId = -1;

        private AdsType() {
        }

        private AdsType(int id) {
            this.mId = id;
        }

        // types without an explicit id use their ordinal
        public int getId() {
            // Loop has no explicit id and returns its ordinal 1; HomeHotspotAds returns its
            // explicit 132.
            return this.mId != -1?this.mId:this.ordinal();
        }
    }
}
