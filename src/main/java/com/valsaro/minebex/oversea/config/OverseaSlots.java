/*
 * Keeps static lookup tables keyed by numeric slot id, all filled once when the class loads.
 * adSlotIds lists ten ids in a fixed order, slotNames maps twenty-one ids to name strings, and
 * flaggedSlots marks six ids as true.
 */
package com.valsaro.minebex.oversea.config;

import android.util.SparseBooleanArray;

import androidx.collection.SparseArrayCompat;

public final class OverseaSlots {
    /**
     * Each of these ten ids also has an entry in slotNames, so looking up a name for any of them
     * finds one.
     */
    public static int[] adSlotIds = new int[]{125, 45, 349, 94, 187, 192, 375, 378, 399, 380};
    /**
     * A SparseBooleanArray returns false for an id with no entry, so only the six ids put in the
     * static block read as true.
     */
    private static SparseBooleanArray flaggedSlots;
    /**
     * A SparseArrayCompat returns null from get for an id with no entry, for example 100.
     */
    public static SparseArrayCompat<String> slotNames = new SparseArrayCompat<>();

    static {
        slotNames.put(45, "oversea_ads");
        slotNames.put(72, "oversea_shangou_top_banners");
        slotNames.put(94, "oversea_activity_banners");
        slotNames.put(96, "oversea_cat_ads");
        slotNames.put(125, "oversea_essence_three_promotion_shortcuts");
        slotNames.put(187, "oversea_category_shortcuts");
        slotNames.put(188, "oversea_daily_products");
        slotNames.put(192, "oversea_category_new_shortcuts");
        slotNames.put(338, "index_diaper_milk_banner_ads");
        slotNames.put(438, "diaper_milk_nutrition_category_ads");
        slotNames.put(349, "oversea_index_activity_ads");
        slotNames.put(375, "oversea_essence_daily_shoppings");
        slotNames.put(378, "oversea_essence_second_hot_ads");
        slotNames.put(380, "oversea_essence_today_brands");
        slotNames.put(399, "oversea_essence_new_subjects");
        slotNames.put(386, "oversea_bundling_sale_banners");
        slotNames.put(73, "oversea_theme_top_banners");
        slotNames.put(415, "oversea_home_top_hot_ads");
        slotNames.put(416, "oversea_home_activity_cat_ads");
        slotNames.put(623, "sbeibei_623s");
        slotNames.put(624, "sbeibei_624s");
        flaggedSlots = new SparseBooleanArray();
        flaggedSlots.put(73, true);
        flaggedSlots.put(94, true);
        flaggedSlots.put(96, true);
        flaggedSlots.put(187, true);
        flaggedSlots.put(188, true);
        flaggedSlots.put(192, true);
    }
}
