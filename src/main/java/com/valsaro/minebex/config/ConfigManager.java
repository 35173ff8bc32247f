/*
 * Gives the app its server-driven settings through one shared ConfigManager. getInstance asks
 * ConfigManager2 for its current instance and caches a parsed MinebexConfig in config. Most
 * getters read a single field of that object and return a built-in default when config is null or
 * the field is unset, so callers never see a missing configuration. Key-based lookups skip the
 * cached object: they read ConfigManager2's raw valueMap and parse the JSON on every call. A few
 * update methods write payment settings into the cached object in place, and two local flags can
 * override the server's WebP setting while debugging.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.update.HBUpdateConfig;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.hbscene.model.PollingNodeModel;
import com.valsaro.minebex.model.DetailDrain;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.MartshowIndexFlingAdsSwitch;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.YybUpdateInfo;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers normally reach it through getInstance, which keeps config in step with ConfigManager2;
 * the getters themselves never refresh anything.
 */
public class ConfigManager {
    /**
     * Written only inside the synchronized getInstance(String), so every caller shares the one
     * object once it exists.
     */
    private static ConfigManager mInstance;
    /**
     * May be null, because ConfigManager2.getConfig can return null; this is why each getter
     * checks it first. It is public and non-final, so other code can swap it out, and the update
     * methods change its fields directly.
     */
    public MinebexConfig config;
    /**
     * Reference to the ConfigManager2 that config was last read from. getInstance compares it by
     * identity, not by contents, to decide whether config must be re-read.
     */
    private ConfigManager2 mHBConfigManager;


    /**
     * When true, isUseWebP ignores the server's isUseWebP flag and answers with mIsWebpOpenDebug
     * instead.
     */
    private boolean mIsWebpUseLocalSetting = false;
    private boolean mIsWebpOpenDebug = false;


    /**
     * Private, so the only way to build one is getInstance. Both WebP flags start false, which
     * makes isUseWebP follow the server unless debug logging is on and the stored preferences say
     * otherwise.
     */
    private ConfigManager() {
        // The local WebP preferences are read only when Logger.enabled is set. In other builds the
        // setters below are the only way to change these two flags.
        if (Logger.enabled) {
            mIsWebpUseLocalSetting = PreferenceUtils.getBoolean2(AppGlobals.getApplication(),
                    "Webp_UseLocalSetting");
            mIsWebpOpenDebug = PreferenceUtils.getBoolean2(AppGlobals.getApplication(),
                    "Webp_OpenDebug");
        }
    }


    /**
     * 通过Class来获取value
     */
    public <T> T getConfig(Class<T> configClass) {
        // Both getConfig and sGetConfig read from the current ConfigManager2 instance, not from
        // the cached config.
        return sGetConfig(configClass);

    }

    /**
     * 提供指定KEY， 默认值， 类型获取value
     */
    public <T> T getValueForKey(String key, Class<T> valueClass, T defaultValue) {
        // Calls the instance method sGetValueForKey despite its "s" prefix, so the two
        // getValueForKey overloads behave the same as their sGetValueForKey counterparts.
        return sGetValueForKey(key, valueClass, defaultValue);

    }

    /**
     * Unlike the three-argument overload there is no default: the result is null when the key is
     * missing or its value is empty.
     */
    public <T> T getValueForKey(String key, Type type) {
        return sGetValueForKey(key, type);
    }

    /**
     * 获取配置
     */
    public static <T> T sGetConfig(Class<T> configClass) {
        // Static, so it works without getInstance and never touches the cached config field; every
        // call goes to ConfigManager2 again.
        return ConfigManager2.getInstance().getConfig(configClass);
    }

    /**
     * 获取value,如果没有就给默认值
     */
    public <T> T sGetValueForKey(String key, Class<T> valueClass, T defaultValue) {
        // An instance method despite the "s" prefix, though it uses no instance state.
        ConfigManager2 configManager = ConfigManager2.getInstance();
        // Reads from the current ConfigManager2 instance, not from mHBConfigManager, so this
        // lookup does not depend on getInstance having refreshed config.
        String valueStr = configManager.valueMap.get(key);
        // TextUtils.isEmpty is true for both null and "", so an absent key and an empty value both
        // return defaultValue.
        if (TextUtils.isEmpty(valueStr)) {
            return defaultValue;
        }
        // Looks the key up a second time instead of reusing valueStr. defaultValue is returned
        // only by the empty branch above; what a value that fails to parse yields is decided by
        // GsonUtils.fromJsonSafely.
        T value = GsonUtils.fromJsonSafely(configManager.valueMap.get(key), valueClass);
        return value;
    }

    /**
     * @param type [建议使用new TypeToken<TypeName>(){}.getType()来构造type]
     */
    public <T> T sGetValueForKey(String key, Type type) {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        String valueStr = configManager.valueMap.get(key);
        // A missing or empty value gives null here, since this overload takes no default.
        if (TextUtils.isEmpty(valueStr)) {
            return null;
        }
        // Parses with GsonUtils.fromJson4 rather than fromJsonSafely, so a malformed value is
        // handled however that helper handles it.
        T value = GsonUtils.fromJson4(configManager.valueMap.get(key), type);
        return value;
    }

    /**
     * value 是否在列表中，列表为空时返回 false
     */
    public static boolean isInList(List<String> list, String value) {
        // A null list counts as "not in the list" instead of throwing; an empty list also gives
        // false through contains.
        return list != null && list.contains(value);
    }

    /**
     * 更新自己的配置
     */
    public static void updateConfig(String configJson) {
        // Only forwards to ConfigManager2. config here is refreshed on a later getInstance call,
        // and only when that returns a different ConfigManager2.
        ConfigManager2.updateConfig(configJson);
    }


    /**
     * Passes a null configJson, so it only fetches whatever ConfigManager2 currently holds and
     * refreshes config if that object changed.
     */
    public synchronized static ConfigManager getInstance() {
        return getInstance(null);
    }

    /**
     * Synchronized with the no-arg overload, so the singleton is created at most once. Every call
     * first goes through ConfigManager2.getInstance(configJson), and that call decides whether
     * config gets refreshed.
     */
    public synchronized static ConfigManager getInstance(String configJson) {
        // Runs before the null check on mInstance, so even the first call lets ConfigManager2 see
        // configJson before config is read from it.
        ConfigManager2 configManager = ConfigManager2.getInstance(configJson);
        if (mInstance == null) {
            // Reached at most once, because both getInstance overloads are synchronized on the
            // class.
            mInstance = new ConfigManager();
        }
        // The cached MinebexConfig is re-read only when ConfigManager2 hands back a different
        // object than the one seen last time. A change made inside the same ConfigManager2 object
        // is not picked up here, and reassigning config drops any values written by the update*
        // methods below.
        if (mInstance.mHBConfigManager != configManager) {
            // The parsed object may be null; the getters below all fall back to their defaults in
            // that case.
            mInstance.config = configManager.getConfig(MinebexConfig.class);
            mInstance.mHBConfigManager = configManager;
        }
        return mInstance;
    }

    /**
     * Zero or negative configured values count as unset. For example, mItemNumber 0 returns 99 and
     * mItemNumber 50 returns 50.
     */
    public int getMaxProductNumber() {
        return config != null && config.mItemNumber > 0 ? config.mItemNumber : 99;
    }

    public String getListViewImgFooter() {
        return config != null ? config.mListViewImgFooter : null;
    }

    /**
     * 此配置下线
     */
    @Deprecated
    public String getListViewImgHeader() {
        return config != null ? config.mListViewImgHeader : null;
    }

    public String getDownLoadUrl() {
        return config != null ? config.mDownUrl : null;
    }

    public String getDownloadDesc() {
        return config != null ? config.mDownDesc : null;
    }

    public int getYuerbaoVersionCode() {
        // With no config the version code is 0 and the MD5 is an empty string, not null, so
        // callers can compare the MD5 without a null check.
        return config != null ? config.mYuerbaoVersionCode : 0;
    }

    public String getYuerbaoMd5() {
        return config != null ? config.mYuerbaoMd5 : "";
    }

    public boolean isYuerbaoSilentDownload() {
        // The int flags in this class count any non-zero value as on; for example 2 gives true,
        // the same as 1.
        return config != null && config.mYuerbaoSilentDownload != 0;
    }

    public boolean isGibbedYuerBao() {
        return config != null && config.mYuerGibbed != 0;
    }

    public int getMaxProductInCart() {
        // Non-positive values fall back, so a configured 0 means "use 10", not "no items allowed".
        return config != null && config.mCartNumber > 0 ? config.mCartNumber : 10;
    }

    public int getPayDuration() {
        // Only positive values are used; 0 or a negative value gives 1800.
        return config != null && config.mPayDuration > 0 ? config.mPayDuration : 1800;
    }

    /**
     * 当前时间（秒），按服务器时间校正
     */
    public long getCurrentTime() {
        // Integer division drops the sub-second remainder: 12345 ms of server time becomes 12
        // seconds.
        return TimeUtils.getServerTimeMillis() / 1000;
    }

    public int getTurnbackDuration() {
        // Returns 60 less than the configured value, for example 1800 becomes 1740. The fallback
        // 1740 is that same 60 taken off 1800, which is also getPayDuration's default.
        return
                config != null && config.mTurnbackDuration > 0 ? (config.mTurnbackDuration - 60) : 1740;
    }

    public String getAppDownloadLink() {
        // A configured value replaces the fallback whole. The fallback is a regular-expression
        // string with several alternatives, not a single link.
        if (config != null && !TextUtils.isEmpty(config.mAppDL)) {
            return config.mAppDL;
        }
        /**
         * 默认本地配置
         */
        return "((http|https)://(m|www)\\.(beibei|mizhe)\\.com\\/app\\/get(.*)|(http|https)://(m|www|dl)\\.(beibei|mizhe|husor)\\.(com|cn)(.*)\\.apk$|(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
    }

    public String getAlipayNotifyUrl() {
        // Checks each level of the nested value, so a config without mNotifyUrl or with an empty
        // alipay entry both fall back to the built-in address.
        if (config != null && config.mNotifyUrl != null && !TextUtils.isEmpty(config.mNotifyUrl.alipay)) {
            return config.mNotifyUrl.alipay;
        }
        return "http://trade.minebex.com/gateway/alipay_m_notify.html";
    }

    public int getEmailRegster() {
        // 0 without config; with config the stored int is passed through as is, whatever its
        // value.
        if (config == null)
            return 0;

        return config.mEmailRegister;
    }

    public long getUserShipmentDuration(){
        // Only zero counts as unset, so any other configured value, negative ones included, is
        // returned unchanged; 0 gives 172800.
        if (config != null && config.mUserShipmentDuration != 0) {
            return config.mUserShipmentDuration;
        }
        return 172800;
    }

    public long getSellerCheckDuration(){
        // Same rule as getUserShipmentDuration: any non-zero value is returned, and 0 gives
        // 604800.
        if (config != null && config.mSellerCheckDuration != 0) {
            return config.mSellerCheckDuration;
        }
        return 604800;
    }

    public String getShippingDescLink() {
        if (config != null && !TextUtils.isEmpty(config.mShippingDescLink)) {
            return config.mShippingDescLink;
        }
        return "http://m.minebex.com/app/faq/aboutPost.html";
    }

    public String getHotFixConfig() {
        // Falls back to an empty string rather than null, so callers get a non-null String in
        // every case.
        if (config != null && !TextUtils.isEmpty(config.mHotfixConfig)) {
            return config.mHotfixConfig;
        }
        return "";
    }

    public String getCustomServer() {
        if (config != null && !TextUtils.isEmpty(config.mCustomerServer)) {
            return config.mCustomerServer;
        }
        return "http://m.minebex.com/help/myService.html";
    }

    public String getAboutMinebex() {
        if (config != null && !TextUtils.isEmpty(config.mAboutMinebex)) {
            return config.mAboutMinebex;
        }
        return "http://m.minebex.com/app/about.html";
    }

    public String getHelpCenter() {
        if (config != null && !TextUtils.isEmpty(config.mHelpCenter)) {
            return config.mHelpCenter;
        }
        return "http://m.minebex.com/help/qa-nav.html";
    }

    public float getRatingEdge() {
        // The cast to int decides what "unset" means: 4.8 truncates to 4, so 4.8 is returned, but
        // 0.9 truncates to 0, so 4.5 is returned instead.
        return config != null && (int) config.mRatingEdge != 0 ? config.mRatingEdge : 4.5f;
    }

    public String getLive800CachedReg() {
        // The fallback is a regular expression that matches any string containing one of its
        // listed path or host fragments.
        if (config != null && !TextUtils.isEmpty(config.mLive800CachedReg)) {
            return config.mLive800CachedReg;
        }
        return ".*(live800|/live800/chatClient/chatbox\\.jsp\\?|/live/chatClient/|/help/kfzx|/help/myService|/help/order-consult|chat\\.minebex\\.com/live|api\\.minebex\\.com).*";
    }

    /**
     * Used only by getAvailableMartShowTabs. A configured list is returned even when it is empty;
     * only a null list brings in the fallback.
     */
    private List<MartShowTab> getMartShowTabs() {
        if (config != null && config.mMartShowTabsForV6 != null) {
            return config.mMartShowTabsForV6;
        }
        // The fallback JSON is parsed again on each call, so every call returns a new list. One
        // entry carries min_ver and max_ver, which the available() filter in
        // getAvailableMartShowTabs can use to drop it.
        return GsonUtils.fromJson4("[{type:\"martshow\",cat:\"dress--\",desc:\"童装\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-dress---gender_age.html\"},{type:\"martshow\",cat:\"shoes--\",desc:\"童鞋\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-shoes---gender_age.html\"},{type:\"oversea\",cat:\"milkdiaper--\",desc:\"奶粉尿裤\",api_url:\"http://sapi.minebex.com/oversea/home_self_product/%s-%s.html\"},{type:\"martshow\",cat:\"babythings--\",desc:\"孕婴\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-babythings---gender_age.html\"},{type:\"martshow\",cat:\"toy--\",desc:\"玩具\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-toy---gender_age.html\"},{type:\"martshow\",cat:\"woman_dress--\",desc:\"女装\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-woman_dress_no_bags---gender_age.html\"},{type:\"martshow\",cat:\"woman_shoes_bags--\",desc:\"鞋包\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-woman_shoes_bags---gender_age.html\"},{type:\"martshow\",cat:\"house--\",desc:\"居家\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-house---gender_age.html\"},{type:\"martshow\",cat:\"beauty--\",desc:\"美妆\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-beauty---gender_age.html\"},{type:\"martshow\",cat:\"food--\",desc:\"美食\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-food---gender_age.html\"},{type:\"martshow\",desc:\"最后疯抢\",api_url:\"http://sapi.minebex.com/martshow/last_get/%d-%d-gender_age.html\",min_ver:\"3.7.0\",max_ver:\"7.0.0\"},{type:\"martshow\",cat:\"tomorrow--\",desc:\"下期预告\",api_url:\"http://sapi.minebex.com/martshow/search/%d-%d-tomorrow---gender_age.html\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    /**
     * Same pattern as getMartShowTabs but reads mMartShowTabsForV8. Its fallback URLs each take
     * four placeholders instead of two.
     */
    private List<MartShowTab> getMsTabs() {
        if (config != null && config.mMartShowTabsForV8 != null) {
            return config.mMartShowTabsForV8;
        }
        return GsonUtils.fromJson4("[\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"特卖\",\n    \"cat\": \"all\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/new/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"童装\",\n    \"cat\": \"dress\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"童鞋\",\n    \"cat\": \"shoes\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"孕婴\",\n    \"cat\": \"babythings\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"玩具\",\n    \"cat\": \"toy\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"进口\",\n    \"cat\": \"oversea\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"女装\",\n    \"cat\": \"woman_dress\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"鞋包\",\n    \"cat\": \"woman_shoes_bags\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"美妆\",\n    \"cat\": \"beauty\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"居家\",\n    \"cat\": \"house\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"美食\",\n    \"cat\": \"food\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"最后疯抢\",\n    \"cat\": \"last_buy\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  },\n  {\n    \"type\": \"martshow\",\n    \"desc\": \"下期预告\",\n    \"cat\": \"tomorrow\",\n    \"api_url\": \"http://sapi.minebex.com/martshow/home/channel/%s-%s-%s-%s.html\"\n  }\n]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getBeiJiChannelTabs() {
        // Unlike getMartShowTabs, an empty configured list also counts as missing here, so the
        // fallback of ten tabs is used.
        if (config != null && config.mBeiJiChannelTabs != null && !config.mBeiJiChannelTabs.isEmpty()) {
            return config.mBeiJiChannelTabs;
        }
        return GsonUtils.fromJson4(" [\n" +
                "    {\n" +
                "      \"desc\": \"精选\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/new/%s-%s-%s-%s.html\",\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"cat\": \"all\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"居家\",\n" +
                "      \"cat\": \"things\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"母婴\",\n" +
                "      \"cat\": \"dress\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"食品\",\n" +
                "      \"cat\": \"food\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"美妆\",\n" +
                "      \"cat\": \"beauty\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"女装\",\n" +
                "      \"cat\": \"women_dress\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"内衣\",\n" +
                "      \"cat\": \"underwear\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"鞋包\",\n" +
                "      \"cat\": \"shoes_bag\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"水果\",\n" +
                "      \"cat\": \"fruit\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"type\": \"beiji_asset\",\n" +
                "      \"desc\": \"家电\",\n" +
                "      \"cat\": \"appliances\",\n" +
                "      \"api_url\": \"http://sapi.minebex.com/beiji_asset/home/channel/%s-%s-%s-%s.html\"\n" +
                "    }\n" +
                "  ]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getMaterialTabs() {
        // Empty or null configured lists both fall back. The fallback entries carry a channel_id
        // and no api_url.
        if (config != null && config.mMaterialTabs != null && !config.mMaterialTabs.isEmpty()) {
            return config.mMaterialTabs;
        }
        return GsonUtils.fromJson4("[{\n" +
                        "\"channel_id\": \"0\",\n" +
                        "\"desc\": \"今日必推\",\n" +
                        "\"type\": \"material\"\n" +
                        "},{\n" +
                        "\"channel_id\": \"4\",\n" +
                        "\"desc\": \"邀粉商品\",\n" +
                        "\"type\": \"material\"\n" +
                        "},{\n" +
                        "\"channel_id\": \"5\",\n" +
                        "\"desc\": \"爆款商品\",\n" +
                        "\"type\": \"material\"\n" +
                        "},{\n" +
                        "\"channel_id\": \"6\",\n" +
                        "\"desc\": \"团长招募\",\n" +
                        "\"type\": \"material\"\n" +
                        "}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    /**
     * Returns true only if some test whose business is "marshow_index_tab" puts the user's id
     * strictly between its two mode bounds after taking it modulo ab_test_mode, which defaults to
     * 100.
     */
    protected boolean getAbtestForRecommend(List<AbTest> abTests) {
        // Read before abTests is checked, so the user session is queried even when the method then
        // returns false.
        MinebexUserInfo mUserInfo = UserSessionManager.getUserInfo();
        if (abTests == null) {
            return false;
        }
        for (AbTest abTest : abTests) {
            if ("marshow_index_tab".equals(abTest.business)) {
                // Entries without exactly two modes are skipped, not failed, and the loop moves on
                // to the next test.
                if (abTest.modes == null || abTest.modes.length != 2) {
                    continue;
                }
                int left_index = abTest.modes[0];
                int right_index = abTest.modes[1];
                int mod = 100;
                // A zero ab_test_mode means "use 100"; any other value, such as 1000, becomes the
                // modulus.
                if (abTest.ab_test_mode != 0)
                    mod = abTest.ab_test_mode;
                // Java's % keeps the sign of mUId. For example uid 12345 with mod 100 gives 45,
                // and with modes [0, 50] the check 0 < 45 < 50 passes.
                int value = mUserInfo.mUId
                        % mod;
                // Both bounds are exclusive: with modes [0, 50], remainders 0 and 50 are both
                // outside the range.
                if (value > left_index && value < right_index) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<MartShowTab> getOverseaTabs() {
        // A configured list is returned even when empty; only null selects the four-tab fallback.
        if (config != null && config.mOverseTabs != null) {
            return config.mOverseTabs;
        }
        return GsonUtils.fromJson4("[{\"type\":\"oversea\",\"cat\":\"all\",\"desc\":\"上新\",\"api_url\":\"http://sapi.beibei.com/oversea/brand/%d-%d---gender_age-all.html\"},{\"type\":\"oversea\",\"cat\":\"babythings_diaper\",\"desc\":\"纸尿裤\",\"api_url\":\"http://sapi.beibei.com/oversea/brand/%d-%d----babythings_diaper.html\"},{\"type\":\"oversea\",\"cat\":\"milk_powder\",\"desc\":\"奶粉\",\"api_url\":\"http://sapi.beibei.com/oversea/brand/%d-%d----milk_powder.html\"},{\"type\":\"oversea\",\"cat\":\"solid_food\",\"desc\":\"辅食\",\"api_url\":\"http://sapi.beibei.com/oversea/brand/%d-%d----solid_food.html\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getOverseaNavigations() {
        // Feeds getAvailableOverseaHomeTabs, which filters whichever list this returns.
        if (config != null && config.mOverseaNavigations != null) {
            return config.mOverseaNavigations;
        }
        return GsonUtils.fromJson4("[{\"type\":\"oversea\",\"cat\":\"essence\",\"desc\":\"精选\",\"api_url\":\"http://sapi.beibei.com/oversea/index/%d-%d.html\"},{\"type\":\"oversea\",\"cat\":\"maternal_child\",\"desc\":\"母婴\",\"api_url\":\"http://sapi.beibei.com/oversea/navigation/%d-%d-maternal_child.html\"},{\"type\":\"oversea\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.beibei.com/oversea/navigation/%d-%d-beauty.html\"},{\"type\":\"oversea\",\"cat\":\"health\",\"desc\":\"保健\",\"api_url\":\"http://sapi.beibei.com/oversea/navigation/%d-%d-health.html\"},{\"type\":\"oversea\",\"cat\":\"food\",\"desc\":\"食品\",\"api_url\":\"http://sapi.beibei.com/oversea/navigation/%d-%d-food.html\"},{\"type\":\"oversea\",\"cat\":\"house\",\"desc\":\"居家\",\"api_url\":\"http://sapi.beibei.com/oversea/navigation/%d-%d-house.html\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getFamilyBlockTabs() {
        // The fallback entries carry only desc and cat, with no type or api_url.
        if (config != null && config.mBlockTabs != null) {
            return config.mBlockTabs;
        }
        return GsonUtils.fromJson4("[{\"desc\":\"酒+景套餐\",\"cat\":\"0\"},{\"desc\":\"景点门票\",\"cat\":\"1\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getFamilySearchTabs() {
        if (config != null && config.mSearchTabs != null) {
            return config.mSearchTabs;
        }
        return GsonUtils.fromJson4("[{\"desc\":\"热门推荐\",\"cat\":\"0\"},{\"desc\":\"景点门票\",\"cat\":\"2\"},{\"desc\":\"酒店套餐\",\"cat\":\"1\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<Object> getFamilyHomeCityAds() {
        // Empty or null configured lists fall back to the six built-in city entries.
        if (config != null && config.mCityAds != null && !config.mCityAds.isEmpty()) {
            return config.mCityAds;
        }
        // Parsed with an Object type token and returned as List<Object>, so the element types are
        // whatever GsonUtils.fromJson4 produces for untyped JSON.
        return GsonUtils.fromJson4("[{\"city_name\":\"上海\",\"city_id\":310100,\"city_ads_id_one\":358,\"city_ads_id_two\":359},{\"city_name\":\"杭州\",\"city_id\":330100,\"city_ads_id_one\":360,\"city_ads_id_two\":361},{\"city_name\":\"南京\",\"city_id\":320100,\"city_ads_id_one\":362,\"city_ads_id_two\":363},{\"city_name\":\"北京\",\"city_id\":110100,\"city_ads_id_one\":364,\"city_ads_id_two\":365},{\"city_name\":\"广州\",\"city_id\":440100,\"city_ads_id_one\":366,\"city_ads_id_two\":367},{\"city_name\":\"全国\",\"city_id\":0,\"city_ads_id_one\":0,\"city_ads_id_two\":0}]",
                new TypeToken<Object>() {
                }.getType());
    }

    public SearchFilterTopBarList getSearchFilterData() {
        // The fallback is one object holding two lists, "common" and "quaner", each with name and
        // name_en pairs.
        if (config != null && config.searchFilterTopBarList != null) {
            return config.searchFilterTopBarList;
        }
        return GsonUtils.fromJson4("{\"common\":[{\"name\":\"全部商品\",\"name_en\":\"all\"},{\"name\":\"特卖商品\",\"name_en\":\"temai\"}],\"quaner\":[{\"name\":\"商品\",\"name_en\":\"mall\"},{\"name\":\"用户\",\"name_en\":\"user\"}]}",
                new TypeToken<SearchFilterTopBarList>() {
                }.getType());
    }

    public List<HomeBottomTabs> getHomeBottomTabs() {
        // Has no built-in default, so callers must handle null.
        if (config != null && config.mHomeBottomTabs != null) {
            return config.mHomeBottomTabs;
        }

        return null;
    }

    public ThemeModel getTheme() {
        // Null when absent; there is no fallback theme.
        if (config != null && config.m910Theme != null) {
            return config.m910Theme;
        }

        return null;
    }

    public int getHomeBottomTabsStart() {
        // 0 when config is missing; otherwise the stored value is returned without any range check
        // against getHomeBottomTabsEnd.
        if (config == null) {
            return 0;
        }
        return config.mHomeBottomTabsStart;
    }

    public int getHomeBottomTabsEnd() {
        if (config == null) {
            return 0;
        }
        return config.mHomeBottomTabsEnd;
    }


    /**
     * Keeps the tabs whose available() is true, in their original order. The list is new on each
     * call, so removing items from it leaves config alone, but the tab objects themselves are
     * shared.
     */
    public List<MartShowTab> getAvailableOverseaHomeTabs() {
        List<MartShowTab> tabs = getOverseaNavigations();
        // getOverseaNavigations never returns null, because its fallback parse stands in for a
        // missing list, so tabs.size() is called on an actual list.
        List<MartShowTab> validTabs = new ArrayList<MartShowTab>(tabs.size());
        for (MartShowTab tab : tabs) {
            if (tab.available()) {
                validTabs.add(tab);
            }
        }
        return validTabs;
    }

    /**
     * Same filter applied to getMartShowTabs; an empty configured list gives an empty result.
     */
    public List<MartShowTab> getAvailableMartShowTabs() {
        List<MartShowTab> tabs = getMartShowTabs();
        List<MartShowTab> validTabs = new ArrayList<MartShowTab>(tabs.size());
        for (MartShowTab tab : tabs) {
            if (tab.available()) {
                validTabs.add(tab);
            }
        }
        return validTabs;
    }

    /**
     * Same filter applied to getMsTabs.
     */
    public List<MartShowTab> getAvailableMsTab() {
        List<MartShowTab> tabs = getMsTabs();
        List<MartShowTab> validTabs = new ArrayList<MartShowTab>(tabs.size());
        for (MartShowTab tab : tabs) {
            if (tab.available()) {
                validTabs.add(tab);
            }
        }
        return validTabs;
    }

    public List<MartShowTab> getTuanCategoryTabs() {
        // The fallback cat values end in "--", in the same form as the cat values of
        // getMartShowTabs' fallback.
        if (config != null && config.mTuanCategorys != null) {
            return config.mTuanCategorys;
        }
        return GsonUtils.fromJson4("[{\"cat\":\"dress--\",\"desc\":\"童装\"},{\"cat\":\"shoes--\",\"desc\":\"童鞋\"},{\"cat\":\"woman_dress--\",\"desc\":\"女装\"},{\"cat\":\"babythings--\",\"desc\":\"用品\"},{\"cat\":\"toy--\",\"desc\":\"玩具\"},{\"cat\":\"shoesbag--\",\"desc\":\"鞋包\"},{\"cat\":\"house--\",\"desc\":\"居家\"},{\"cat\":\"beauty--\",\"desc\":\"美妆\"},{\"cat\":\"food--\",\"desc\":\"食品\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    public List<MartShowTab> getBargainCategoryTabs() {
        // Null alone selects the fallback. In the fallback, the first tab's URL takes three
        // placeholders and the others take two.
        if (config != null && config.martgoods_bargain_top_tabs != null) {
            return config.martgoods_bargain_top_tabs;
        }
        return GsonUtils.fromJson4("[{\"type\":\"bargain\",\"cat\":\"all\",\"desc\":\"精选\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-all-%s.html\"},{\"type\":\"bargain\",\"cat\":\"shoes_wear\",\"desc\":\"童装童鞋\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-shoes_wear.html\"},{\"type\":\"bargain\",\"cat\":\"dress_bag\",\"desc\":\"女装鞋包\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-dress_bag.html\"},{\"type\":\"bargain\",\"cat\":\"toy_supplies\",\"desc\":\"玩具用品\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-toy_supplies.html\"},{\"type\":\"bargain\",\"cat\":\"house\",\"desc\":\"居家美妆\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-house.html\"},{\"type\":\"bargain\",\"cat\":\"pregnant\",\"desc\":\"孕妈专享\",\"api_url\":\"http://sapi.beibei.com/martgoods/bargain/v2/%d-%d-pregnant.html\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }


    /**
     * Returns AppConstants.pathList itself when it is non-empty, so that shared list is not
     * copied. Otherwise it builds a new list of seven method names.
     */
    private List<String> getDefaultPayMethods() {
        if (AppConstants.pathList != null && !AppConstants.pathList.isEmpty()) {
            return AppConstants.pathList;
        }
        List<String> pathList = new ArrayList<>();
        pathList.add("alipay");
        pathList.add("weixin");
        pathList.add("tenpay");
        pathList.add("tenpay_bank");
        pathList.add("alipay_wap");
        pathList.add("alipay_web_bank");
        pathList.add("weixin_daifu");
        return pathList;
    }

    public String getDefaultPayMethod() {
        // Null when config is missing; updateDefaultPayMethod can also store null here.
        return config != null ? config.mDefaultPayMethod : null;
    }


    public List<String> getPayMethods() {
        // Returns a copy, so callers may change the result without touching the cached list. An
        // empty configured list falls back like a null one.
        if (config != null && config.mPayMethods != null && !config.mPayMethods.isEmpty()) {
            return new ArrayList<>(config.mPayMethods);
        }

        return getDefaultPayMethods();
    }

    public String getC2CHomeConfig() {
        if (config != null && !TextUtils.isEmpty(config.mC2CHomeTabConfig)) {
            return config.mC2CHomeTabConfig;
        }
        return "discovery";
    }

    public HashMap<String, String> getPayPromotion() {
        // Returns the cached map itself, so changes made by the caller show up in config. The
        // fallback is a new empty map each call.
        if (config != null && config.mPayPromotion != null) {
            return config.mPayPromotion;
        }
        return new HashMap<>();
    }

    public void updateDefaultPayMethod(String methodName) {
        // Without config the call does nothing. A null methodName is stored and makes
        // getDefaultPayMethod return null.
        if (config != null) {
            config.mDefaultPayMethod = methodName;
        }
    }

    public void updatePayMethods(List<String> payMethodList) {
        // Null or empty input is ignored, so this cannot clear the list. The caller's list object
        // is stored without copying.
        if (payMethodList != null && !payMethodList.isEmpty() && config != null) {
            config.mPayMethods = payMethodList;
        }
    }

    public void updatePayPromotions(HashMap<String, String> promotions) {
        // Null is accepted and stored; getPayPromotion then returns a new empty map instead of
        // null.
        if (config != null) {
            config.mPayPromotion = promotions;
        }
    }


    public boolean getReceiptOpen() {
        return config != null ? config.mReceiptOpened != 0 : false;
    }

    public int getUpdateTimes() {
        // 1 without config; with config the stored value is returned, so it may be 0.
        return config != null ? config.mUpdateTimes : 1;
    }

    public int getUpdateType() {
        return config != null ? config.mUpdateType : 0;
    }

    public String getUserTrack() {
        return config != null ? config.mUserTrackUrl : null;
    }

    public boolean isAddCartSoundOn() {
        return config != null ? config.mIsAddCartSoundOn != 0 : false;
    }

    public boolean isHttpsGateEnable() {
        // Only an exact 1 turns the gate on once config exists, so a configured 2 gives false.
        // With no config at all the gate counts as on.
        return config != null ? config.httpsGate == 1 : true;
    }

    public String[] getHttpsWhiteHosts() {
        return config != null ? config.mHttpsGateWhiteHosts : null;
    }


    /**
     * 0 when config is missing, otherwise the stored value with no check.
     */
    public long getTime() {
        if (config == null)
            return 0;
        return config.mTime;
    }

    public List getDiscoverTitle() {
        return config != null ? config.mDiscoverTabs : null;
    }

    public WelfareConfig getWelfareConfig() {
        return config != null ? config.mWelfareConfig : null;
    }

    public String[] getRemoveBds() {
        // Splits on commas; String.split drops trailing empty pieces, so "a,b," becomes ["a", "b"]
        // while "a,,b" keeps the empty middle entry.
        if (config != null) {
            String mRemoveBd = config.mRemoveBd;
            if (!TextUtils.isEmpty(mRemoveBd)) {
                return mRemoveBd.split(",");
            }
        }
        return null;
    }

    public String getStartTime() {
        // The fallback "9:30" is a plain string; no parsing happens here.
        if (config != null && !TextUtils.isEmpty(config.mStartTime)) {
            return config.mStartTime;
        }
        return "9:30";
    }

    public String getShakeUrl() {
        // Null both without config and for an empty configured URL, so callers see one "not set"
        // value either way.
        if (config != null && !TextUtils.isEmpty(config.mShakeUrl)) {
            return config.mShakeUrl;
        }
        return null;
    }

    public String getCheckUrl() {
        if (config != null && !TextUtils.isEmpty(config.checkin_url)) {
            return config.checkin_url;
        }
        return "http://m.minebex.com/app/checkin/checkin.html";
    }

    public int getDialogMartCount() {
        return config != null ? config.mMartDialogCount : 0;
    }

    public HashMap<String, String> getAppError() {
        return config != null ? config.mAppError : null;
    }

    public String getUpdateUrl() {
        return config != null ? config.mUpdateUrl : null;
    }

    public String getShakeBg() {
        return config != null ? config.mShakeBgImg : null;
    }

    public String getShakeBgCircle() {
        return config != null ? config.mShakeCircleImg : null;
    }

    public String getShakeHelpUrl() {
        return config != null ? config.mShakeHelpUrl : null;
    }

    public int getShakeTimes() {
        // 3 only when config is missing; a configured 0 is returned as 0.
        return config != null ? config.mShakeDayCount : 3;
    }

    public int getShakeAlarmTime() {
        return config != null ? config.mShakeAlarmTime : 0;
    }

    public String getShakeShareUrl() {
        // Needs both a configured URL and a logged-in user; if either is missing, the built-in
        // page is returned.
        if (config != null && !TextUtils.isEmpty(config.mShakeShareUrl) &&
                UserSessionManager.getUserInfo() != null) {
            // With an invite code the result is the URL followed by "?code=" and the code; without
            // one, the plain configured URL.
            if (!TextUtils.isEmpty(UserSessionManager.getUserInfo().mInviteCode)) {
                return config.mShakeShareUrl +
                        "?code=" + UserSessionManager.getUserInfo().mInviteCode;
            }
            return config.mShakeShareUrl;
        }
        return "http://m.minebex.com/party/2015/4/yyylyb.html";
    }

    public int getDnsType() {
        // In builds with logging or tags on, the answer comes only from Logger.httpLog (1 or 0)
        // and config is ignored.
        if (Logger.enabled || Logger.showTag) {
            return Logger.httpLog ? 1 : 0;
        }

        if (config != null) {
            // The network type is checked only when config exists; without config the method
            // returns 1 without looking at it.
            int networkType = NetworkTypeUtil.getNetworkType(AppGlobals.getApplication());

            // For network types 3 and 5 the result is 0 whatever mHttpDnsType says.
            if (networkType == 3 || networkType == 5) {
                return 0;
            }

            return config.mHttpDnsType;
        } else {
            // Without config the result is 1, which differs from the 0 given for network types 3
            // and 5.
            return 1;
        }

    }

    public List<DynamicDsapi> getDsapi() {
        return config != null ? config.mDynamicDsapi : null;
    }


    public List<AbTest> getAbTest() {
        return config != null ? config.ab_tests : null;
    }

    public List<AbTest> getBusniessAbTest() {
        return config != null ? config.business_ab_tests : null;
    }


    public List<Map> getTuanLimitStyles() {
        return config != null ? config.mTuanLimitStyles : null;
    }

    public List<Map> getMartGroupStyles() {
        return config != null ? config.mMartGroupStyles : null;
    }

    public List<FightTab> getBargainBottomTab() {
        // Falls back only when config or the field is null; an empty configured list is returned
        // as is.
        return config != null && config.martgoods_bargain_bottom_tabs != null ? config.martgoods_bargain_bottom_tabs : GsonUtils.fromJson4("[{\"target\":\"bargain_all\",\"desc\":\"特价清仓\",\"icon\":\"http://b0.beicdn.com/img/op/1607/26/24855833802650_66x66.png\",\"icon_selected\":\"http://b0.beicdn.com/img/op/1607/26/24868092482650_66x66.png\",\"api_url\":\"http://sapi.minebex.com/martgoods/bargain/v2/%d-%d-all-%s.html\"},{\"target\":\"bargain_brand\",\"desc\":\"品牌清仓\",\"icon\":\"http://b0.beicdn.com/img/op/1607/26/24843320532650_66x66.png\",\"icon_selected\":\"http://b0.beicdn.com/img/op/1607/26/24849289502650_66x66.png\",\"api_url\":\"http://sapi.minebex.com/martgoods/bargain/v2/%d-%d-bargain_brand.html\"},{\"target\":\"bargain_last\",\"desc\":\"爆款捡漏\",\"icon\":\"http://b0.beicdn.com/img/op/1607/26/24799504442650_66x66.png\",\"icon_selected\":\"http://b0.beicdn.com/img/op/1607/26/24830346492650_66x66.png\",\"api_url\":\"http://sapi.minebex.com/martgoods/bargain/v2/%d-%d-last_hot.html\"}]",
                new TypeToken<List<FightTab>>() {
                }.getType());
    }

    public List<FightTab> getFightTuanBottomTab() {
        return config != null && config.fight_group_tag != null ? config.fight_group_tag : GsonUtils.fromJson4("[{\"type\":\"fightgroup\",\"cat\":\"today_group\",\"desc\":\"今日热团\",\"icon\":\"http://b1.beicdn.com/upload/category/1604/05/61060928280024_80x80.png\",\"icon_selected\":\"http://b1.beicdn.com/upload/category/1604/05/61080666130024_80x80.png\",\"api_url\":\"http://sapi.minebex.com/item/fightgroup/%d-%d-today_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"hot_group\",\"desc\":\"热销排行\",\"icon\":\"http://b1.beicdn.com/upload/category/1604/05/60996862860024_80x80.png\",\"icon_selected\":\"http://b1.beicdn.com/upload/category/1604/05/61006006740024_80x80.png\",\"api_url\":\"http://sapi.minebex.com/item/fightgroup/%d-%d-hot_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"oversea_group\",\"desc\":\"全球洋货\",\"icon\":\"http://b1.beicdn.com/upload/category/1604/05/61094093750024_80x80.png\",\"icon_selected\":\"http://b1.beicdn.com/upload/category/1604/05/61101046590024_80x80.png\",\"api_url\":\"http://sapi.minebex.com/item/fightgroup/%d-%d-oversea_group-.html\"},{\"type\":\"fightgroup\",\"cat\":\"my_group\",\"desc\":\"我的拼团\",\"icon\":\"http://b1.beicdn.com/upload/category/1604/05/61113906340024_80x80.png\",\"icon_selected\":\"http://b1.beicdn.com/upload/category/1604/05/61121360440024_80x80.png\",\"api_url\":\"http://sapi.minebex.com/item/fightgroup/%d-%d-my_group-.html\"}]",
                new TypeToken<List<FightTab>>() {
                }.getType());
    }

    public List<FightTab> getFightTuanTopTab() {
        // Same null-only fallback as getFightTuanBottomTab; every fallback entry has type
        // "today_group".
        return config != null && config.fight_group_today != null ? config.fight_group_today : GsonUtils.fromJson4("[{\"type\":\"today_group\",\"cat\":\"momthings\",\"desc\":\"母婴\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-momthings.html\"},{\"type\":\"today_group\",\"cat\":\"children_wear\",\"desc\":\"童装\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-children_wear.html\"},{\"type\":\"today_group\",\"cat\":\"dress\",\"desc\":\"女装\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-dress.html\"},{\"type\":\"today_group\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-beauty.html\"},{\"type\":\"today_group\",\"cat\":\"house\",\"desc\":\"居家\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-house.html\"},{\"type\":\"today_group\",\"cat\":\"fooddrink\",\"desc\":\"食品\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-fooddrink.html\"},{\"type\":\"today_group\",\"cat\":\"shoes_bag\",\"desc\":\"鞋包\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-shoes_bag.html\"},{\"type\":\"today_group\",\"cat\":\"health\",\"desc\":\"保健\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-health.html\"},{\"type\":\"today_group\",\"cat\":\"tomorrow\",\"desc\":\"下期预告\",\"api_url\":\"http://sapi.beibei.com/item/fightgroup/%d-%d-today_group-tomorrow.html\"}]",
                new TypeToken<List<FightTab>>() {
                }.getType());
    }

    public String getmInviteFriendsUrl() {
        return config != null ? config.mInviteFriendsUrl : null;
    }

    public int getmUpstreamSmsTime() {
        // 20 without config; with config any stored value, including 0, is returned.
        return config != null ? config.mUpstreamSmsTime : 20;
    }

    public String getImJumpRegex() {
        if (config != null && !TextUtils.isEmpty(config.im_jump_regex)) {
            return config.im_jump_regex;
        }
        // The fallback is a regular expression for links: a scheme, an optional subdomain, one of
        // two domains, then an optional path and query.
        return "(http|https)://([\\w]+\\.)?(mizhe\\.com|beibei\\.com)[\\.\\w\\/-]+(\\?)?[\\w\\/\\&={},\"\":#%]*";
    }

    public List<MartShowTab> getMartGroupTopTabs() {
        if (config != null && config.mMartGroupTopTabs != null) {
            return config.mMartGroupTopTabs;
        }
        // In the fallback, the "all" tab's URL takes four placeholders and every other tab takes
        // three, so callers must format them differently.
        return GsonUtils.fromJson4("[{\"type\":\"martgroup\",\"cat\":\"all\",\"desc\":\"全部\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-all-%d-%s.html\"},{\"type\":\"martgroup\",\"cat\":\"only_disapers\",\"desc\":\"奶粉尿裤\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-only_disapers-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"babythings\",\"desc\":\"用品玩具\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-babythings-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"paper_products\",\"desc\":\"个护纸品\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-paper_products-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"beauty\",\"desc\":\"美妆\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-beauty-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"house\",\"desc\":\"百货\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-house-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"food\",\"desc\":\"食品\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-food-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"complementary_food\",\"desc\":\"保健\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-complementary_food-%d.html\"},{\"type\":\"martgroup\",\"cat\":\"feather\",\"desc\":\"服饰\",\"api_url\":\"http://sapi.beibei.com/martgoods/group/search/%d-%d-feather-%d.html\"}]",
                new TypeToken<List<MartShowTab>>() {
                }.getType());
    }

    /**
     * 活动h5缓存配置
     */
    public String getWebCacheConfigUrl(){
        // Empty configured values fall back as well as missing ones.
        if(config != null && !TextUtils.isEmpty(config.mHybirdUrl))
            return config.mHybirdUrl;
        return "http://sapi.minebex.com/hybrid/cache_json_v2_ios.html";
    }

    public String getMartGroupPocketUrl() {
        if (config != null && !TextUtils.isEmpty(config.mPocketMoneyRule)) {
            return config.mPocketMoneyRule;
        }
        return "http://m.minebex.com/app/livingcost/rule.html";
    }

    public boolean ifMemberSearchVisible() {
        // Only a configured 1 shows member search; no config at all counts as visible.
        return config != null ? config.ctc_member_search == 1 : true;
    }

    public List<OverseaHotTab> getOverseaHotTabList() {
        // Returns an empty list only when config is missing; with config present a null field is
        // returned as null.
        return config != null ? config.mOverseaFlashSaleTab : new ArrayList<OverseaHotTab>();
    }

    public OverseaGuidance getOverseaGuidances() {
        return config != null && config.mOverseaGuidances != null ? config.mOverseaGuidances : null;
    }

    public String getCheckServerUrl() {
        // Only null falls back to AppConstants.statusUrl, so an empty configured string is
        // returned as is.
        return config != null && config.mCheckServerUrl != null ? config.mCheckServerUrl : AppConstants.statusUrl;
    }

    /**
     * Changes only the in-memory flag; the preference read in the constructor is not written back.
     */
    public void setWebpUseLocalSetting(boolean isUseLocalSetting) {
        mIsWebpUseLocalSetting = isUseLocalSetting;
    }

    /**
     * Matters only while mIsWebpUseLocalSetting is true.
     */
    public void setWebpOpenDebug(boolean isOpenDebug) {
        mIsWebpOpenDebug = isOpenDebug;
    }

    public boolean isUseWebP() {
        // The server flag applies unless local settings are on, in which case the debug flag
        // decides alone, even when config is null.
        if (!mIsWebpUseLocalSetting) {
            return config != null ? config.isUseWebP : false;
        } else {
            return mIsWebpOpenDebug;
        }
    }

    public Map<String, Object> getWebpConfig() {
        return config != null && config.webpConfig != null ? config.webpConfig : null;
    }

    public boolean enableMsgPack() {
        if (config != null) {
            // Logs on every call, so frequent callers produce one debug line each time.
            Logger.debug("enableMsgPack", "enableMsgPack" + config.enableMsgPack);
            return config.enableMsgPack;
        }
        return false;
    }

    public boolean isImCustomServiceEnable() {
        return config != null && config.mIm_custom_service_enable == 1;
    }

    public boolean isUseHttps() {
        return config != null ? config.isUseHttps : false;
    }

    /**
     * 采样率默认5/100
     */
    private String getTingyunDeviceRatio() {

        // The value must have the form "numerator/denominator"; isSetTingyun splits it on "/" and
        // parses both halves as ints.
        return config != null && config.mTingyunDeviceRatio != null?config.mTingyunDeviceRatio:"5/100";
    }

    /**
     * 是否允许听云
     */
    public boolean isSetTingyun() {
        // Samples devices on a stable per-device score: the sum of the UDID's chars modulo the
        // denominator must be below the numerator. Any exception, including a badly formed ratio,
        // is printed and gives false.
        try{
            String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
            char[] udid2Char = udid.toCharArray();
            int parse = 0;
            for (int i = 0; i < udid2Char.length; i++) {
                // Adds the char codes, so the same UDID always gives the same sum and the same
                // answer across launches.
                parse += udid2Char[i];
            }
            String[] ratio = getTingyunDeviceRatio().split("/");
            // With "5/100", a sum of 1203 gives 1203 % 100 = 3 < 5, so true; a sum of 1234 gives
            // 34, so false. A sum of 0, such as from an empty UDID, is always false.
            if (parse > 0 && parse % Integer.parseInt(ratio[1]) < Integer.parseInt(ratio[0])) {
                return true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getUploadConfigUrl() {
        // The fallback applies only when config is missing; with config a null field is returned
        // as null.
        return config != null ? config.mErrorReportUrl : "http://trace.minebex.com/trace/e1";
    }


    public List<String> getAdsDb() {
        return config != null ? config.mAdBds : null;
    }
    
    public String getHybridCacheVersion() {
		return config != null ? config.mHybridCacheVersion : null;
	}

    public MartshowIndexFlingAdsSwitch getMartshowIndexFlingAdsSwitch() {
        return config != null ? config.martshowIndexFlingAdsSwitch : null;
    }

    public boolean isLuaviewOn() {
        return config != null ? config.isLuaviewOn != 0 : false;
    }

    public Map<String,DetailDrain> getDetailDrain(){
        return config != null ? config.detailDrainEntries : null;
    }

    public List<OverseaHotTab> getOverseaFightGroupTab() {
        return config != null ? config.overseaFightGroupTab : null;
    }

    public boolean isFrameSkipCheckOn() {
        return config != null ? config.frameSkipCheckOn == 1 : true;
    }
    
    public String getMineBexServiceTel(){
        return config != null ? config.minebexServiceTel: null;
    }
    
    public String getUserGradeLink() {
		if (config != null && !TextUtils.isEmpty(config.mUserGradeLink)) {
			return config.mUserGradeLink;
		}
		return "http://t.minebex.com/djqy";
	}

	public int getAdsMemoryCacheExpireTime() {
    	// 600 only without config; a configured 0 is returned as 0.
    	return config != null ? config.adsMemoryCacheExpireTime : 600;
	}

    public int getDetailAskSwitch(){
        // Defaults to 1 when config is missing, unlike most int getters here, which default to 0.
        return config != null?config.detailAskSwitch : 1;
    }

    public boolean isPreAddCartPush() {
        return config != null && config.mPreAddCartPush == 1;
    }

    public int getPreAddCartTime() {
        return config != null ? config.mPreAddCartTime : 180;
    }

    public String getRealNameAuthUrl() {
        return config != null ? config.mRealNameAuthUrl : null;
    }

    /**
     * 通过url配置feedback的访问路径
     */
    public String getFeedBackLink() {
        return config != null ? config.mFeedbackLink : null;
    }

    public boolean isDegradeCart() {
        return config != null && config.mIsDegradeCart == 1;
    }

    public boolean isAntRealNameAuthSwitchOpen() {
        return config != null && config.mAntRealNameAuthSwitch == 1;
    }

    public boolean isHybridCacheEnable() {
        return config != null && config.mHybridCacheEnable == 1;
    }

    public boolean isHWPushOpen() {
        // Always false; no config value is consulted.
        return false;
    }

    public String getGradePageUrl() {
        if (config != null && !TextUtils.isEmpty(config.mGradePageUrl)) {
            return config.mGradePageUrl;
        }
        return null;
    }

    public boolean isGradePageOpen() {
        return config != null && config.mGradePageSwitch == 1;
    }

    public boolean isDegradeOrderDetail() {
        return config != null && config.mIsDegradeOrderDetail == 1;
    }

    public int getHybridCacheRepeatInterval() {
        return config != null ? config.mHybridCacheRepeatInterval : 60;
    }

    /**
     * Returns the first entry whose type equals the argument, so later entries with the same type
     * are never reached. Empty type, missing config or an empty list all give null.
     */
    public ConfigPullInfo getConfigPullInfo(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (config != null && config.mConfigPullTypes != null
                && config.mConfigPullTypes.size() > 0) {
            for (ConfigPullInfo configPullInfo : config.mConfigPullTypes) {
                if (type.equals(configPullInfo.type)) {
                    return configPullInfo;
                }
            }
            return null;
        }
        return null;
    }

    public boolean isDegradePay() {
        return config != null && config.mIsDegradePay == 1;
    }

    public int getEventsThreshold() {
        // Non-positive values count as unset, so 0 or -5 both give 20.
        return config != null && config.mEventsThreshold > 0 ? config.mEventsThreshold : 20;
    }

    public boolean isEnableMomentPoll() {
        // Only an exact 1 enables polling once config exists; missing config counts as enabled.
        return config != null ? config.mEnableMomentPoll == 1 : true;
    }

    public boolean isCouponPageFloatSwitch() {
        return config != null && config.mCouponPageFloatSwitch == 1;
    }

    public String getCouponPageFloatDesc() {
        if (config != null && !TextUtils.isEmpty(config.mCouponPageFloatDesc)) {
            return config.mCouponPageFloatDesc;
        }
        return null;
    }

    public String getCouponPageFloatIcon() {
        if (config != null && !TextUtils.isEmpty(config.mCouponPageFloatIcon)) {
            return config.mCouponPageFloatIcon;
        }
        return null;
    }

    public String getCouponPageFloatUrl() {
        if (config != null && !TextUtils.isEmpty(config.mCouponPageFloatUrl)) {
            return config.mCouponPageFloatUrl;
        }
        return null;
    }

    public int getDiscoveryHomeSwitch() {
        return config != null ? config.mDiscoveryHomeSwitch : 0;
    }

    /**
     * The rtlog getters return 0 or null without config and pass stored values through unchecked.
     */
    public int getRtlogMaxCount() {
        return config != null ? config.mRtlogMaxCount : 0;
    }

    public long getRtlogMinInterval() {
        return config != null ? config.mRtlogMinInterval : 0;
    }

    public String getRtlogRetryInterval() {
        return config != null ? config.mRtlogRetryInterval : null;
    }

    public String getRtlogBlacklist() {
        return config != null ? config.mRtlogBlacklist : null;
    }

    public String getPageUrlRdirect() {
        return config != null ? config.mPageUrlRdirect : null;
    }

    public List<String> getRedirectEnableDomains() {
        return config != null ? config.mRedirectEnableDomains : null;
    }

    public int getNotModifySwitchon() {
        // Defaults to 1 when config is missing; a stored value is returned as is.
        return config != null ? config.mNotModifySwitchon : 1;
    }

    public boolean isPreParseDns() {
        return config != null && config.mIsPreParseDns == 1;
    }

    public boolean isUseMonitor() {
        return config != null ? config.isUseMonitor == 1 : true;
    }

    public boolean isUseGdtSdk() {
        return config != null ? config.isUseGdtSdk == 1 : true;
    }

    public boolean isOnBigSale() {
        if (config == null) {
            return false;
        }
        // With config the answer comes wholly from TimeUtils.isNowInRange on the two stored times;
        // no default range is supplied.
        return TimeUtils.isNowInRange(config.mBigSaleBeginTime, config.mBigSaleEndTime);
    }

    public boolean isShowPdtDetailMaskLayer() {
        if (config == null) {
            return false;
        }
        return config.mIsShowPdtDetailMaskLayer;
    }

    public boolean isDsapiAppendIdClose() {
        if (config == null) {
            return false;
        }
        return config.mIsDsapiAppendIdClose;
    }

    public boolean isOpenAdsSwitch() {
        // The switches from here to isOpenXlogInfoReport that compare with 1 treat missing config
        // as on, but with config present only an exact 1 is on.
        return config != null ? config.isOpenAdsSwitch == 1 : true;
    }

    public boolean autoTrack() {
        return config != null ? config.autoDataSwitch == 1 : true;
    }

    public boolean closeLoadCache() {
        // Inverted: true means caching is off. It is true when the stored switch is 0 or config is
        // missing.
        return config != null ? config.loadCacheSwitch == 0 : true;
    }

    public boolean isEventsDeleteOnUIThread() {
        return config != null ? config.eventsDeleteOnUIThread == 1 : true;
    }

    public boolean isCloseMsHomeCache() {
        return config != null ? config.isCloseMsHomeCache : false;
    }

    public boolean isOpenMarsXlog() {
        return config != null ? config.openMarsXlog == 1 : true;
    }

    public boolean isOpenXlogServerReport() {
        return config != null ? config.openXlogServerReport == 1 : true;
    }

    public boolean showPdtDtailNewCartIcon() {
        return config != null ? config.showPdtDetailNewCartIcon : false;
    }

    public boolean showPdtDetailPinTuanPriceTip(){
        return config != null ? config.showPdtDetailPinTuanPriceTip: false;
    }

    public boolean isUpyunUploadHttpEnable() {
        return config != null ? config.isUpyunUploadHttpEnable : false;
    }

    public boolean isOpenXlogTrackReport() {
        return config != null ? config.openXlogTrackReport == 1 : true;
    }

    public boolean isOpenXlogInfoReport() {
        return config != null ? config.openXlogInfoReport == 1 : true;
    }


    public HashMap<String, Integer> getNezhaEventsMigration() {
        // A new empty map is returned on each fallback, so entries a caller adds to it are not
        // kept.
        return config != null && config.nezheEventMigration != null ? config.nezheEventMigration : new HashMap<String, Integer>();
    }


    public String getH5EncryptKey() {
        // Empty string only when config is missing; with config the field may still be null.
        return config != null ? config.h5EncryptKey : "";
    }

    public int getRateMaxInputCount() {
        if (config != null) {
            // Only 0 is replaced with 500; any other stored value, negative ones included, is
            // returned.
            return config.rateMaxInputCount == 0 ? 500 : config.rateMaxInputCount;
        }

        return 500;
    }

    public int getRateMinInputCount() {
        if (config != null) {
            // Same rule as the maximum: only 0 becomes 5.
            return config.rateMinInputCount == 0 ? 5 : config.rateMinInputCount;
        }

        return 5;
    }

    public boolean isOpenHostSwitch() {
        return config != null ? config.openHostSwitch == 1 : true;
    }

    public boolean isOpenAliYunDnspod() {
        return config != null && config.openAliYunDnsPod == 1 ;
    }

    public HashMap<String, Integer> getMinebexPushSwitch() {
        return config != null && config.minebexPushSwitch != null ? config.minebexPushSwitch : new HashMap<String, Integer>();
    }

    public YybUpdateInfo getYybUpdateInfo() {
        // Never null: a missing value gives a new YybUpdateInfo built with its no-argument
        // constructor.
        return config != null && config.mYybUpdateInfo != null ? config.mYybUpdateInfo : new YybUpdateInfo();
    }

    /**
     * Copies the current update settings into HBUpdateConfig. It has to be called again after
     * config changes, because nothing here pushes changes on its own.
     */
    public void refreshUpdateConfig() {
        YybUpdateInfo yybInfo = getYybUpdateInfo();
        // The via value is a fixed string, set on every call regardless of config.
        HBUpdateConfig.setmYybVia("ANDROIDYYB.UPDATE.BEIB");
        HBUpdateConfig.setIsOpenYybUpdate(yybInfo.isEnable());
        // An empty uri leaves whatever value HBUpdateConfig already held instead of clearing it.
        if (!TextUtils.isEmpty(yybInfo.uri)) {
            HBUpdateConfig.setmTmastUri(yybInfo.uri);
        }
    }


    public boolean ishttpCachePollingMechanismOptEnable() {
        return config != null && config.newHttpDnsCachePollingMechanismOptEnable == 1;
    }

    public boolean isAppSleepMechanismOptEnable() {
        return config != null && config.appSleepMechanismOptEnable == 1;
    }

    public String getAccountLogoutUrl() {
        return config != null && config.accountLogoutUrl != null ? config.accountLogoutUrl : null;
    }

    public boolean enableWebpAnim() {
        return config != null && config.webpAnimEnable == 1;
    }

    public PrivacySecurity getPrivacySecurity() {
        return config != null && config.privacySecurity != null ? config.privacySecurity : null;
    }

    public boolean isTransactionSnapshotEnable() {
        return config != null && config.transactionSnapshotEnable == 1;
    }

    public String getIntegrityReport() {
        return config != null ? config.integrityReport : "";
    }

    public String getAlipayWapSuccessUrl() {
        // The four pay page names are fixed relative file names, returned whether or not config
        // exists.
        return "pay-validation.html";
    }

    public String getAlipayWapFailedUrl() {
        return "pay-failure.html";
    }

    public String getTenpayWapSuccessUrl() {
        return "tenpay_wap_success.html";
    }

    public String getTenpayWapFailedUrl() {
        return "tenpay_wap_failed.html";
    }

    public PollingNodeModel getRedRainModel() {
        return config != null ? config.redRainModel : null;
    }

    public boolean isUseDtoast() {
        // Only an exact 1 enables it when config exists; no config counts as enabled.
        return config != null ? config.bbUseDtoast == 1 : true;
    }

    /**
     * 成员信息入口是否隐藏
     */
    public boolean isMemberBabyInfoEntryHide() {
        // Inverted: true means hidden, which holds when the stored value is 0 or config is
        // missing.
        return config != null ? config.memberBabyInfoEntry == 0 : true;
    }

    public boolean otherLoginShowQQ() {
        if(config != null){
            // Without config the QQ option is not shown, while the two hide* methods below default
            // to hiding.
            return config.otherLoginShowQQ;
        }
        return false;
    }

    public boolean hideShareQQQzone() {
        if(config != null){
            return config.hideShareQQQzone;
        }
        // Defaults to true, so sharing to that target is hidden unless config says otherwise.
        return true;
    }

    public boolean hideSinaWeibo() {
        if(config != null){
            return config.hideSinaWeibo;
        }
        // Same default as hideShareQQQzone: hidden when config is missing.
        return true;
    }
}
