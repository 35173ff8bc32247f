/*
 * Holds the numeric ad slot ids for the oversea screens, plus three static tables built in the
 * static initializer. adIds lists ten of these slots, adNames maps eighteen ids to their string
 * slot keys, and enabledAdIds marks six ids as enabled. The tables overlap without being equal:
 * for example, 125 is in adIds and adNames but not in enabledAdIds.
 */
package com.valsaro.minebex.oversea.ad;

import androidx.collection.SparseArrayCompat;
import android.util.SparseBooleanArray;

public class AdSlotConfig {
    public final static int OVERSEA_AD_CATEGORY_ITEM_SHORTCUTS = 45;

    // oversea_category_new_shortcuts
    public final static int OVERSEA_AD_CATEGORY_NEW_ITEM_SHORTCUTS = 192;

    public final static int OVERSEA_AD_ESSENTIAL_THREE_COMMENDS = 125;
    public final static int OVERSEA_AD_EVERYDAY_SHOPPING = 375;
    public final static int OVERSEA_AD_SECOND_HOT_SHOPPING = 378;
    public final static int OVERSEA_AD_NEW_SUBJECT = 399;
    public final static int OVERSEA_AD_TODAY_BRANDS = 380;
    public final static int OVERSEA_AD_CATEGORY_COMMENDS = 188;
    /**
     * This shares the value 349 with OVERSEA_INDEX_ACTIVITY_ADS, so both constants look up the
     * same adNames entry, "oversea_index_activity_ads".
     */
    public final static int OVERSEA_AD_TODAY_PROMOTOIONS = 349;
    public final static int OVERSEA_AD_TOP_BANNERS = 73;

    // oversea_bundling_sale_banners 组合购
    public final static int OVERSEA_AD_BUNDLING_SALE_BANNERS = 386;

    // 母婴轮播活动
    public final static int DIAPER_MILK_BANNERS_SLOT = 338;
    // 母婴分类
    public final static int DIAPER_MILK_CATEGORY_SLOT = 339;
    // 母婴入口
    public final static int DIAPER_MILK_SHORTCUTS_SLOT = 340;

    /**
     * 首页活动模块
     */
    public final static int OVERSEA_INDEX_ACTIVITY_ADS = 349;

    /**
     * 服饰爱美轮播图
     */
    public final static int FASHION_SPORTS_TOP_BANNER = 72;

    public final static int FASHION_SPORTS_CATEGORY_SHORTCUTS = 187;

    /**
     * 活动模块
     */
    public final static int OVERSEA_FASHION_SPORTS_ACTIVITY_ADS = 94;

    /**
     * 分类模块
     */
    public final static int OVERSEA_FASHION_SPORTS_CATEGORY_ADS = 96;

    /**
     * Every id in this array has an entry in adNames. Only 94, 187 and 192 are also in
     * enabledAdIds.
     */
    public static int[] adIds = {OVERSEA_AD_ESSENTIAL_THREE_COMMENDS, OVERSEA_AD_CATEGORY_ITEM_SHORTCUTS,
            OVERSEA_AD_TODAY_PROMOTOIONS, OVERSEA_FASHION_SPORTS_ACTIVITY_ADS,
            FASHION_SPORTS_CATEGORY_SHORTCUTS, OVERSEA_AD_CATEGORY_NEW_ITEM_SHORTCUTS,
            OVERSEA_AD_EVERYDAY_SHOPPING, OVERSEA_AD_SECOND_HOT_SHOPPING, OVERSEA_AD_NEW_SUBJECT, OVERSEA_AD_TODAY_BRANDS};

    /**
     * SparseBooleanArray.get returns false for keys that were never put, so any id not listed
     * below, such as 375, reads as not enabled.
     */
    public static SparseBooleanArray enabledAdIds;

    /**
     * Several constants, including DIAPER_MILK_BANNERS_SLOT and OVERSEA_AD_BUNDLING_SALE_BANNERS,
     * have a name here but appear in neither adIds nor enabledAdIds.
     */
    public static SparseArrayCompat<String> adNames = new SparseArrayCompat<>();

    static {

        adNames.put(OVERSEA_AD_CATEGORY_ITEM_SHORTCUTS, "oversea_ads");
        adNames.put(FASHION_SPORTS_TOP_BANNER, "oversea_shangou_top_banners");
        adNames.put(OVERSEA_FASHION_SPORTS_ACTIVITY_ADS, "oversea_activity_banners");
        adNames.put(OVERSEA_FASHION_SPORTS_CATEGORY_ADS, "oversea_cat_ads");
        adNames.put(OVERSEA_AD_ESSENTIAL_THREE_COMMENDS, "oversea_essence_three_promotion_shortcuts");
        adNames.put(FASHION_SPORTS_CATEGORY_SHORTCUTS, "oversea_category_shortcuts");
        adNames.put(OVERSEA_AD_CATEGORY_COMMENDS, "oversea_daily_products");
        adNames.put(OVERSEA_AD_CATEGORY_NEW_ITEM_SHORTCUTS, "oversea_category_new_shortcuts");
        adNames.put(DIAPER_MILK_BANNERS_SLOT, "index_diaper_milk_banner_ads");
        adNames.put(DIAPER_MILK_CATEGORY_SLOT, "index_diaper_milk_category_ads");
        adNames.put(DIAPER_MILK_SHORTCUTS_SLOT, "index_diaper_milk_promotion_ads");
        // This is the only put for key 349, so the 349 entry in adIds
        // (OVERSEA_AD_TODAY_PROMOTOIONS) resolves to this name.
        adNames.put(OVERSEA_INDEX_ACTIVITY_ADS, "oversea_index_activity_ads");
        adNames.put(OVERSEA_AD_EVERYDAY_SHOPPING, "oversea_essence_daily_shoppings");
        adNames.put(OVERSEA_AD_SECOND_HOT_SHOPPING, "oversea_essence_second_hot_ads");
        adNames.put(OVERSEA_AD_TODAY_BRANDS, "oversea_essence_today_brands");
        adNames.put(OVERSEA_AD_NEW_SUBJECT, "oversea_essence_new_subjects");
        adNames.put(OVERSEA_AD_BUNDLING_SALE_BANNERS, "oversea_bundling_sale_banners");
        adNames.put(OVERSEA_AD_TOP_BANNERS, "oversea_theme_top_banners");

        // The six enabled ids are 73, 94, 96, 187, 188 and 192, and each one also has a name in
        // adNames.
        enabledAdIds = new SparseBooleanArray();
        enabledAdIds.put(OVERSEA_AD_TOP_BANNERS, true);
        enabledAdIds.put(OVERSEA_FASHION_SPORTS_ACTIVITY_ADS, true);
        enabledAdIds.put(OVERSEA_FASHION_SPORTS_CATEGORY_ADS, true);
        enabledAdIds.put(FASHION_SPORTS_CATEGORY_SHORTCUTS, true);
        enabledAdIds.put(OVERSEA_AD_CATEGORY_COMMENDS, true);
        enabledAdIds.put(OVERSEA_AD_CATEGORY_NEW_ITEM_SHORTCUTS, true);
    }
}
