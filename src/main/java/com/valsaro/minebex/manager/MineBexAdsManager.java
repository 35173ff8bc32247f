/*
 * Keeps an in-memory set of ad lists, one per AdsType, and hands them to screens with per-type
 * display rules and fallbacks. getAds reads the in-memory MineBexAds through reflection on the
 * field named after the type and filters it. When nothing is left, it falls back to a disk cache
 * or an embedded JSON default. Reading a type whose data is missing or past its ten-minute expiry
 * starts a background FetchAdsTask, which requests the ads, merges them under a lock through
 * updateAds on the main thread and posts an AdsEvent so screens can read again. Top bar images are
 * downloaded to a temp directory by CacheImageTask, and filterTopBarAds offers a top bar ad only
 * once its file exists and its preference flag is set.
 */
package com.valsaro.minebex.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAds;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.StringRequest;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineBexAdsManager {

    /**
     * Lifetime of fetched ads in seconds; requestAds adds it to the current epoch second, so a
     * response received at 1000 s expires at 1600 s.
     */
    private final int cacheSeconds = 10 * 60; // 缓存时间10分钟

    /**
     * Captured when the singleton is built and used as the preference context for top bar flags,
     * including from CacheImageTask after a download.
     */
    MineBexApplication app = MineBexApplication.getApp();

    /**
     * Created by getInstance on its first call and reused afterwards.
     */
    private static MineBexAdsManager instance;

    /**
     * Holds the latest merged response; updateAds replaces it whole for All or one field at a
     * time, and loadCachedAds reads its fields by name.
     */
    private MineBexAds ads;

    /**
     * Maps each type to the epoch second after which its ads count as stale; a missing entry
     * counts as stale, so every type starts out due for a fetch.
     */
    private HashMap<AdsType, Long> expiryMap;

    private MineBexAdsManager() {
        ads = new MineBexAds();
        expiryMap = new HashMap<AdsType, Long>();
    }

    public static MineBexAdsManager getInstance() {
        if (instance == null) {
            instance = new MineBexAdsManager();
        }

        return instance;
    }

    /**
     * Requests every type in one call; on success updateAds re-stamps all expiries and one event
     * is posted per type.
     */
    public void refresh() {
        fetchFromNetwork(AdsType.All);
    }

    /**
     * Synchronized with updateAds so this check cannot run while expiryMap is being rewritten; the
     * comparison is in seconds, e.g. an expiry of 1600 is valid at 1599 and stale at 1600.
     */
    private synchronized boolean isCacheValid(AdsType type) {
        return expiryMap.get(type) != null && expiryMap.get(type) > System.currentTimeMillis() / 1000;
    }

    private void fetchFromNetwork(AdsType type) {
        // Running on the shared thread pool lets fetches of different types proceed in parallel
        // instead of waiting on AsyncTask's default serial executor.
        new FetchAdsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type);
    }

    /**
     * Reads a full MineBexAds JSON saved on disk under a per-type key and extracts the one field
     * named after the type; the four category-keyed types here return the list for categoryId,
     * null when that category is absent. Returns null on an empty cache, a parse or reflection
     * failure, or a null field.
     */
    private List<Ads> loadLocalAds(AdsType type, String categoryId) {
        String jsonStr = CacheManager.readCache(MineBexApplication.getApp(), "ads_manager_ads_type_" + type);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                MineBexAds localAds = JsonUtils.fromJsonClass(jsonStr, MineBexAds.class);
                // getField finds only public fields, so the MineBexAds field must be public and
                // named exactly like the constant.
                Field adsField = MineBexAds.class.getField(type.toString());
                if (AdsType.MartShowCated == type || AdsType.MartshowHeaderBanners == type || AdsType.MartShowCategoryAds == type
                        || AdsType.MartShowCatInsertBanners == type) {
                    HashMap<String, List<Ads>> catedAdsMap = (HashMap<String, List<Ads>>) adsField.get(localAds);
                    if (catedAdsMap != null) {
                        List<Ads> catedAds = catedAdsMap.get(categoryId);
                        return catedAds;
                    }
                } else {
                    List<Ads> originAds = (List<Ads>) adsField.get(localAds);
                    return originAds;
                }
            } catch (Exception e) {
                // 不抛出异常
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Supplies built-in fallback lists for five types and returns null for every other type.
     * ShortCutIcon always uses its embedded list; the other four first try the disk copy from
     * loadLocalAds and parse their embedded JSON only when that is null or empty. Any exception
     * yields null, so getAds keeps what it already had.
     */
    private List<Ads> loadDefaultAds(AdsType type, String categoryId) {
        List<Ads> ads = null;

        try {
            if (AdsType.ShortCutIcon == type) {
                String json = "[{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/23669179715978_120x80.png\",\"target\":\"flash_sale\",\"title\":\"闪购\",\"desc\":\"闪购\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/28\\/42312873512737_120x80.png\",\"target\":\"native_shake\",\"title\":\"摇一摇\",\"desc\":\"摇一摇\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/28\\/42529812002737_120x80.png\",\"target\":\"http:\\/\\/t.shop.example\\/shouyedzp\",\"title\":\"幸运抽奖\",\"desc\":\"幸运抽奖\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1512\\/07\\/82565030762737_120x80.png\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/invitation\\/invite.html\",\"title\":\"邀请有奖\",\"desc\":\"邀请有奖\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/28\\/42734039932737_120x80.png\",\"target\":\"http:\\/\\/t.shop.example\\/jlb\",\"title\":\"签到领钱\",\"desc\":\"签到领钱\"}]";
                // The anonymous TypeToken subclass keeps the generic type List<Ads> at runtime so
                // the parser can build Ads elements.
                ads = JsonUtils.fromJsonType(json, new TypeToken<List<Ads>>() {
                }.getType());
            } else if (AdsType.mPromotionProShortCuts == type) {
                ads = loadLocalAds(type, categoryId);
                if(ads == null || ads.isEmpty()){
                    String json = "[{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30927804665978_326x410.jpg\",\"target\":\"tuan_list\",\"desc\":\"0\",\"title\":\"限量秒杀\",\"ver\":\"2.2.0\"},{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30932313155978_210x204.jpg\",\"target\":\"http:\\/\\/mp.shop.example\\/hms\\/2015\\/12\\/czpdxp.html\",\"title\":\"新品特价\",\"desc\":\"新品特价\"},{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30938061945978_210x204.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/quaner\\/hongren\\/index2.html\",\"title\":\"红人馆\",\"desc\":\"红人馆\"},{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30941285555978_210x204.jpg\",\"target\":\"mart_group\",\"title\":\"超值量贩\",\"desc\":\"超值量贩\"},{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30946944375978_210x204.jpg\",\"target\":\"oversea_hot\",\"title\":\"全球闪购\",\"desc\":\"\"}]";
                    ads = JsonUtils.fromJsonType(json, new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if (AdsType.TuanShortCutPromotion == type) {
                ads = loadLocalAds(type, categoryId);
                if(ads == null || ads.isEmpty()){
                    String json = "[{\"img\":\"http:\\/\\/simg.assets.example\\/bill\\/201505\\/25ca9494fad5abeeb503419843ba9664596094_318x318.jpg\",\"target\":\"tuan_list\",\"desc\":\"0\",\"title\":\"限量购\",\"ver\":\"2.2.0\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/95195974889971_318x127.png\",\"target\":\"top_brand\",\"title\":\"大牌驾到\",\"desc\":\"大牌驾到\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94779092399153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/znk-region.html\",\"title\":\"纸尿裤\",\"desc\":\"纸尿裤\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94679886509153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/party\\/2015\\/4\\/milkPowder.html \",\"title\":\"海外奶粉\",\"desc\":\"海外奶粉\"}]";
                    ads = JsonUtils.fromJsonType(json, new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if (AdsType.Loop == type) {
                ads = loadLocalAds(type, categoryId);
                if(ads == null || ads.isEmpty()){
                    String json = "[{\"img\":\"http:\\/\\/s0.assets.example\\/image\\/app\\/default_ad.jpg\",\"target\":\"tabs\",\"desc\":\"oversea\",\"title\":\"海外购\",\"ver\":\"2.2.0\"}]";
                    ads = JsonUtils.fromJsonType(json, new TypeToken<List<Ads>>() {
                    }.getType());
                }
            } else if (AdsType.mPromotionLoopShortCuts == type) {
                ads = loadLocalAds(type, categoryId);
                if(ads == null || ads.isEmpty()){
                    String json = "[{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/27\\/18372314652737_204x216.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/oversea\\/milk.html\",\"title\":\"奶粉\",\"desc\":\"奶粉\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/27\\/18191843802737_204x216.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/oversea\\/diaper.html\",\"title\":\"纸尿裤\",\"desc\":\"纸尿裤\"},{\"img\":\"http:\\/\\/b0.imgcdn.example\\/img\\/op\\/1512\\/10\\/30712263315978_204x216.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/channel\\/nvzhuang.html\",\"title\":\"时尚衣橱\",\"desc\":\"时尚衣橱\"},{\"img\":\"http:\\/\\/b2.imgcdn.example\\/\\/upload\\/hmp\\/1511\\/27\\/15740600612737_204x216.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/channel\\/meizhuang.html\",\"title\":\"美妆\",\"desc\":\"美妆\"}]";
                    ads = JsonUtils.fromJsonType(json, new TypeToken<List<Ads>>() {
                    }.getType());
                }
            }
        }catch (Exception e){
            ads = null;
        }

        return ads;
    }

    /**
     * Reads the type's field from the in-memory ads by reflection and passes it through filterAds,
     * which also decides whether a refresh is due. The seven types listed below store a map from
     * category id to list instead of a plain list.
     */
    private List<Ads> loadCachedAds(AdsType type, String categoryId) {
        try {
            Field adsField = MineBexAds.class.getField(type.toString());
            List <Ads> adsList;
            if (AdsType.MartShowCated == type
                    || AdsType.MartshowHeaderBanners == type
                    || AdsType.MartShowCategoryAds == type
                    || AdsType.MartShowCatInsertBanners == type
                    || AdsType.C2CCategoryBanners == type
                    || AdsType.C2CCategoryShortcuts == type
                    || AdsType.OverseaThemeTopBanners == type
                    ) {
                // For these types an unknown categoryId gives null, which filterAds treats like an
                // empty list.
                HashMap<String, List<Ads>> catedAdsMap = (HashMap<String, List<Ads>>) adsField.get(ads);
                if (catedAdsMap != null) {
                    List<Ads> catedAds = catedAdsMap.get(categoryId);
                    adsList = filterAds(catedAds, type);
                } else {
                    // 构造缓存Map
                    catedAdsMap = new HashMap<String, List<Ads>>();
                    // Storing an empty map lets later reads find a map, while filterAds(null)
                    // still schedules a fetch if the type is stale.
                    adsField.set(ads, catedAdsMap);
                    adsList = filterAds(null, type);
                }
            } else {
                List<Ads> originAds = (List<Ads>) adsField.get(ads);
                adsList = filterAds(originAds, type);
            }
            return adsList;
        } catch (NoSuchFieldException | IllegalAccessException e1) {
            e1.printStackTrace();
        }
        // Reached when the field is missing or not accessible, e.g. after renaming an AdsType
        // constant without its field.
        return null;
    }

    /**
     * Returns an empty list when the splash timestamp stored in preferences falls on the same day
     * as now, so nothing is offered again on that day. Otherwise each ad's image is preloaded and
     * the ad is kept while its URL-keyed view count is below mMaxShowTime, e.g. a count of 3
     * against a maximum of 3 drops it.
     */
    private List<Ads> filterSplashAds(List<Ads> originAds) {
        List<Ads> ads = new ArrayList<Ads>(originAds.size());
        Context context = MineBexApplication.getApp();
        long prevTimestamp = PrefUtils.getLong(context, "splash_ads_time", 0l);
        long current = System.currentTimeMillis() / 1000;

        boolean timeInPeriod = TimeUtils.isSameDay(prevTimestamp, current);

        if (!timeInPeriod) {

            for (Ads splash : originAds) {
                ImageLoader.with(MineBexApplication.getApp()).load(splash.img).preload();
                int viewTimes = PrefUtils.getInt(context, splash.img, 0);
                if (viewTimes < splash.mMaxShowTime) {
                    ads.add(splash);
                }
            }
        }

        return ads;
    }

    /**
     * Keeps an ad only when its image file is already in the temp directory and its URL-keyed
     * preference flag is true. Otherwise the flag is cleared and a download starts; CacheImageTask
     * sets the flag and posts a TopBarAds event once the file is written, so the ad appears on the
     * next read. Each call for a still-missing image starts another download.
     */
    private List<Ads> filterTopBarAds(List<Ads> originAds) {
        List<Ads> ads = new ArrayList<Ads>(originAds.size());

        for (Ads b : originAds) {
            if (isImageCached(b.img) && PrefUtils.getBoolean(app, b.img)) {
                ads.add(b);
            } else {
                PrefUtils.putBoolean(app, b.img, false);
                cacheImage(b.img);
            }
        }
        return ads;
    }

    /**
     * Called only from filterAds with a non-empty list, so get(0) always has an element. Decides
     * on the first ad alone and returns all or nothing: the list is suppressed if a popup was
     * recorded today, if the first image equals the last one shown, or if its show count has
     * reached mMaxShowTime.
     */
    private List<Ads> filterPopupAds(List<Ads> ads) {
        boolean timeInPeriod = TimeUtils.isSameDay(PrefUtils.getLong(MineBexApplication.getApp(), "popup_ads_time", 0l), System.currentTimeMillis() / 1000);
        String preImgUrl = PrefUtils.getString(MineBexApplication.getApp(), "popup_ads_show");
        int currShow = PrefUtils.getInt(MineBexApplication.getApp(), ads.get(0).img, 0);
        return timeInPeriod || TextUtils.equals(preImgUrl, ads.get(0).img) || currShow >= ads.get(0).mMaxShowTime ? new ArrayList<Ads>() : ads;
    }

    /**
     * Applies the same three checks as filterPopupAds but with its own date and last-shown keys,
     * so the bottom popup is limited separately from the main popup.
     */
    private List<Ads> filterC2CBottomPopupAds(List<Ads> ads) {
        boolean timeInPeriod = TimeUtils.isSameDay(PrefUtils.getLong(MineBexApplication.getApp(), "c2c_bottom_pop_time", 0l), System.currentTimeMillis() / 1000);
        String preImgUrl = PrefUtils.getString(MineBexApplication.getApp(), "c2c_bottom_pop_ads_showed");
        int currShow = PrefUtils.getInt(MineBexApplication.getApp(), ads.get(0).img, 0);
        return timeInPeriod || TextUtils.equals(preImgUrl, ads.get(0).img) || currShow >= ads.get(0).mMaxShowTime ? new ArrayList<Ads>() : ads;
    }

    /**
     * The outcome is visible only through the preference flag and event that CacheImageTask sets
     * on success.
     */
    public void cacheImage(String p) {
        new CacheImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, p);
    }

    /**
     * Used both to filter top bar ads and to skip downloads in cacheTopBarImages.
     */
    public boolean isImageCached(String p) {
        String f = FileUtils.getFileName(p);
        return FileUtils.fileExists(Consts.TEMP_IMAGE_DIR, f);
    }

    /**
     * Central read path: a null or empty list returns null and schedules a fetch if the type is
     * stale, while a non-empty list is returned even when stale and refreshed in the background,
     * so screens show the old ads until the AdsEvent arrives.
     */
    private List<Ads> filterAds(List<Ads> originAds, AdsType type) {
        if (originAds == null || originAds.isEmpty()) {
            // 检查是否有必要更新
            if (!isCacheValid(type)) {
                fetchFromNetwork(type);
            }
            return null;
        }

        // 检查是否需要达期
        if (!isCacheValid(type)) {
            // 达期重新获取
            fetchFromNetwork(type);
        }

        // These three shortcut types skip both the type filters and the isAvailable check and come
        // back exactly as stored.
        if (AdsType.ShortCutIcon == type || AdsType.mPromotionProShortCuts == type ||AdsType.TuanShortCutPromotion == type) {
            return originAds;
        }

        // Only four types have display rules; the popup filters may hand back the same list, the
        // others build a new one.
        switch (type) {
            case Splash:
                originAds = filterSplashAds(originAds);
                break;
            case TopBarAds:
                originAds = filterTopBarAds(originAds);
                break;
            case PopoupAds:
                originAds = filterPopupAds(originAds);
                break;
            case C2CBottomPopupAds:
                originAds = filterC2CBottomPopupAds(originAds);
                break;
            default:
                break;
        }

        // 清除不可用广告
        List<Ads> tmpAds = new ArrayList<Ads>(originAds.size());
        // Drops ads whose isAvailable is false; the result may be empty, which getAds treats like
        // null and answers with defaults.
        for (Ads ad : originAds) {
            if (ad.isAvailable()) {
                tmpAds.add(ad);
            }
        }

        return tmpAds;
    }

    /**
     * Runs on a background thread. Builds the request URL from a user mark, app version, the
     * type's id, channel and a gender-age key, optionally adds a preview parameter, performs the
     * request synchronously and parses the whole response as MineBexAds. On any exception it
     * removes the type's disk cache and returns null.
     */
    private MineBexAds requestAds(AdsType type, AdsRequestState state) {
        // 之前是否登录过
        int historyLogin = PrefUtils.getInt(MineBexApplication.getApp(), "history_login", 0);
        // User mark: the account's tag when logged in, MAX_VALUE - 1 for a device with no recorded
        // login, and MAX_VALUE for one that logged in before but is logged out now.
        int userMark = Integer.MAX_VALUE;
        int genderAge = 0;

        MinebexUserInfo busrInfo = MineBexApplication.getApp().getUserInfo();
        if (MineBexApplication.getApp().isLogin()) {
            userMark = busrInfo.mUserTag;
            genderAge = busrInfo.mGenderAgeKey;
        } else if (historyLogin == 0) {
            userMark = Integer.MAX_VALUE - 1;
        }

        try {
            // Argument order must match the placeholders in Consts.ADS_URL; getId supplies the
            // numeric type, so All sends 0.
            String testParam=String.format(Consts.ADS_URL, userMark, DeviceInfo.getVersionName(MineBexApplication.getApp()), type.getId(),
                    DeviceInfo.getChannel((Context) MineBexApplication.getApp()), genderAge);
            // 判断是否预览
            long preview = PrefUtils.getLong(MineBexApplication.getApp(), "ads_preview_time", 0l);
            // A stored preview time marks the request as a preview: it is appended with ? or &
            // depending on whether the URL already has a query, and one fixed host prefix is
            // swapped for another.
            if (preview > 0) {
                if (testParam.contains("?")) {
                    testParam += "&preview=" + preview;
                } else {
                    testParam += "?preview=" + preview;
                }
                if (testParam.startsWith("http://sapi.shop.example")) {
                    testParam = testParam.replace("http://sapi.shop.example", "http://dsapi.shop.example");
                }
            }

            StringRequest request = new StringRequest(testParam);
            String json = request.execute();

            // The expiry is stamped as soon as the body arrives, before parsing; if parsing then
            // throws, the method still returns null and clears the disk cache.
            state.expiryTime = System.currentTimeMillis() / 1000 + cacheSeconds;
            state.loaded = true;

            // The whole response object is returned even for a single type; updateAds later copies
            // just that type's field.
            MineBexAds ads = JsonUtils.fromJsonClass(json, MineBexAds.class);
            return ads;
        } catch (Exception e) {
        }

        // Clearing the disk copy for this type means loadLocalAds no longer returns it.
        CacheManager.removeCache(MineBexApplication.getApp(), "ads_manager_ads_type_" + type);
        return null;
    }

    /**
     * Called on the main thread from FetchAdsTask and synchronized with isCacheValid. For All it
     * replaces the whole object, clears every expiry and re-stamps only types whose field came
     * back non-null, so absent types turn stale and fetch on their next read. For one type a null
     * field returns false and leaves old data and expiry untouched; otherwise the field and its
     * expiry are set. Splash images are preloaded and top bar images downloaded at once.
     */
    final synchronized boolean updateAds(AdsType type, MineBexAds newAds, long expiryTime) {
        boolean updated = false;
        if (newAds != null) {
            if (AdsType.All == type) {
                this.ads = newAds;
                expiryMap.clear();
                for (AdsType each : AdsType.values()) {
                    if (each == AdsType.All) {
                        continue;
                    } else {
                        try {
                            // getDeclaredField also finds non-public fields, but get then fails
                            // for fields not accessible from here; such failures are swallowed and
                            // leave that type without an expiry.
                            Field adsField = MineBexAds.class.getDeclaredField(each.name());
                            if (adsField.get(this.ads) != null) {
                                expiryMap.put(each, expiryTime);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // 处理预加载问题
                preloadImages(newAds.Splash);
                cacheTopBarImages(newAds.TopBarAds);
            } else {
                try {
                    Field adsField = MineBexAds.class.getDeclaredField(type.toString());
                    Object typedAds = adsField.get(newAds);
                    if (typedAds == null) {
                        return false;
                    }
                    expiryMap.put(type, expiryTime);
                    adsField.set(this.ads, typedAds);
                    // 处理预加载问题
                    if (AdsType.Splash == type) {
                        preloadImages((List<Ads>) typedAds);
                    } else if (AdsType.TopBarAds == type) {
                        cacheTopBarImages((List<Ads>) typedAds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached whether or not the reflection above succeeded, so true comes back for any
            // non-null response not rejected for a null field.
            updated = true;
        }

        return updated;
    }

    /**
     * For a single type posts one AdsEvent through the default EventBus; for All it recurses once
     * per other constant, so a full refresh posts one event per type.
     */
    private void postAdsEvent(AdsType type, boolean updated) {
        if (type != AdsType.All) {
            AdsEvent event = new AdsEvent();
            event.success = updated;
            event.type = type;
            de.greenrobot.event.EventBus.getDefault().post(event);
        } else {
            for (AdsType each : AdsType.values()) {
                if (AdsType.All == each) {
                    continue;
                }
                postAdsEvent(each, updated);
            }
        }
    }

    /**
     * Passes a null category; MartShowCated is rejected because its list is keyed by category id,
     * while other category-keyed types are not rejected and look up the null key.
     */
    public List<Ads> getAds(AdsType type) {
        if(AdsType.MartShowCated == type){
            throw new RuntimeException("please call loadAds(AdsType, String) for mart show cated ads");
        }
        return getAds(type, null);
    }

    /**
     * Returns the filtered in-memory ads, falling back to loadDefaultAds when those are null or
     * empty; if the defaults are null too, the empty list or null from the cache is returned as
     * is.
     */
    public List<Ads> getAds(AdsType type,String categoryId) {
        List<Ads> ads = loadCachedAds(type, categoryId);
        if (ads == null || ads.isEmpty()) {
            // 取本地保存
            List<Ads> localAds = loadDefaultAds(type, categoryId);
            if (localAds != null) {
                ads = localAds;
            }
        }
        return ads;
    }

    /**
     * Warms the image loader for each ad with a non-empty image URL, ahead of display.
     */
    private void preloadImages(List<Ads> ads) {

        if (ads != null && !ads.isEmpty()) {
            for (Ads splash : ads) {
                if (!TextUtils.isEmpty(splash.img))
                    ImageLoader.with(MineBexApplication.getApp()).load(splash.img).preload();
            }
        }
    }

    /**
     * Starts downloads only for top bar images not yet in the temp directory, giving
     * filterTopBarAds files to find later.
     */
    private void cacheTopBarImages(List<Ads> ads) {
        if (ads != null && !ads.isEmpty()) {
            for (Ads splash : ads) {
                if (!TextUtils.isEmpty(splash.img) && !isImageCached(splash.img)) {
                    cacheImage(splash.img);
                }
            }
        }
    }

    /**
     * 一次广告请求的结果状态，由 requestAds 在请求返回后填写。
     */
    static class AdsRequestState {
        /**
         * Epoch second after which the fetched ads are stale, handed to updateAds.
         */
        long expiryTime;
        /**
         * Set once the request body is received, before parsing.
         */
        boolean loaded;
    }

    /**
     * 后台请求某类广告，回到主线程后写入内存并发出 AdsEvent。
     */
    private static class FetchAdsTask extends AsyncTask<AdsType, Void, MineBexAds> {
        private final MineBexAdsManager manager;
        /**
         * Each task owns its own state, so parallel fetches never share an expiry.
         */
        private final AdsRequestState state = new AdsRequestState();
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private AdsType type;

        FetchAdsTask(MineBexAdsManager manager) {
            this.manager = manager;
        }

        @Override
        protected MineBexAds doInBackground(AdsType... params) {
            type = params[0];
            return manager.requestAds(type, state);
        }

        @Override
        protected void onPostExecute(MineBexAds result) {
            // Null results and rejected updates post nothing, so listeners hear only of accepted
            // fetches.
            if (result != null && manager.updateAds(type, result, state.expiryTime)) {
                manager.postAdsEvent(type, true);
            }
        }
    }

    /**
     * 把广告图片下载到图片缓存目录，完成后标记该图片可用并通知顶部广告更新。
     */
    private static class CacheImageTask extends AsyncTask<String, Void, String> {
        private final MineBexAdsManager manager;

        CacheImageTask(MineBexAdsManager manager) {
            this.manager = manager;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String fileName = FileUtils.getFileName(params[0]);
                File file = new File(Consts.TEMP_IMAGE_DIR, fileName);
                // An existing file of the same name is removed before writing, so the new download
                // replaces it.
                if (file.exists()) {
                    file.delete();
                }
                InputStream is = new URL(params[0]).openStream();
                try {
                    if (!FileUtils.writeStreamToFile(is, Consts.TEMP_IMAGE_DIR, fileName)) {
                        return null;
                    }
                } finally {
                    // Closed in finally so the stream is released even when writing fails.
                    is.close();
                }
                // Returning the URL signals success; null from any failure makes onPostExecute do
                // nothing.
                return params[0];
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String url) {
            if (!TextUtils.isEmpty(url)) {
                // Sets the URL-keyed flag that filterTopBarAds requires, then posts a TopBarAds
                // event so screens read again.
                PrefUtils.putBoolean(manager.app, url, true);
                manager.postAdsEvent(AdsType.TopBarAds, true);
            }
        }
    }

    /**
     * Each constant name, except All, must match a public field of MineBexAds exactly, because
     * fields are looked up by reflection from name() or toString(). Renaming either side makes
     * lookups throw and that type reads as having no ads.
     */
    public enum AdsType {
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
        Oversea,
        OverseaTomorrow,
        DiscoverBestAds,
        Rating,
        MartShowPoster,
        WithdrawBanners,
        OverseaPosterBanners,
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
        OverSeaAds,
        OverSeaPromotionBanners,
        C2CDiscoveryShortcuts,
        C2CProductCatShortcuts,
        C2CMineAds,
        C2CMineShortcuts,
        MartShowCategoryAds,
        MartShowHeaderTwoSquares,
        MartShowHeaderThreeSquares,
        MartShowCatInsertBanners,
        MartgroupHeaderBanners,
        C2CFeaturedMarketBanners,
        C2CFeedDetailBanners,
        mPromotionProShortCuts,
        mPromotionLoopShortCuts,
        OverseaTopBanners,
        OverseaPromotionShortcuts,
        OverseaPromotionTwoBanners,
        mNewMartArrivalBanner,
        mNewMartArrivalActivity,
        mNewMartArrivalPromotionCat,
        mNewMartArrivalCatShow,
        C2CDiscoveryAdsBanners,

        C2CDiscoveryPromotionBanners,
        C2CDiscoveryHeadlinesBanners,

        UserCommonFunction,

        TuanInsertSquares,

        OverseaShangouTopBanners,

        OverseaThemeTopBanners,

        UserCommonFunctionTwoShortcuts,


        /**
         * These ids equal the ordinals the constants have at this position, so they stay fixed if
         * constants are inserted earlier.
         */
        C2CCategoryBanners(75),
        C2CCategoryShortcuts(76),
        C2CHomepageNewFeaturedMarketShortCuts(77),
        C2CHomepageActivityShortCuts(78),
        C2CHomepageSlideShortCuts(79),
        C2CHotTabShortCuts(80),
        TuanInsertOneSquares,
        TuanInsertTwoSquares,
        UserCommonFunctionThreeShortcuts(83),
        ;

        /**
         * -1 means no explicit id, so getId falls back to the ordinal.
         */
        private int mId = -1;

        private AdsType() {
        }

        private AdsType(int id) {
            mId = id;
        }

        public int getId() {
            // Constants without an explicit id send their ordinal, e.g. Loop sends 1, so inserting
            // a constant ahead of them changes the ids sent for every later one without an
            // explicit id.
            return mId != -1 ? mId : ordinal();
        }
    }
}
