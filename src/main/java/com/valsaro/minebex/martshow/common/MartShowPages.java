/*
 * Static lookup tables keyed by integer page ids, filled once in the static initializer when the
 * class is first loaded. pageNames maps each id to a name string, and showablePageIds marks a
 * subset of those ids as true.
 */
package com.valsaro.minebex.martshow.common;

import android.util.SparseBooleanArray;

import androidx.collection.SparseArrayCompat;

public final class MartShowPages {

    /**
     * Holds 22 ids, all set to true; ids 352 and 542 have names in pageNames but no entry here, so
     * SparseBooleanArray.get returns its default, false unless another default is passed, for
     * them.
     */
    private static SparseBooleanArray showablePageIds;

    /**
     * Public and mutable, so any caller can add or replace entries; SparseArrayCompat keeps keys
     * sorted, so the put order below does not affect lookups or iteration order.
     */
    public static SparseArrayCompat<String> pageNames;

    static {
        // 24 ids are named here; get returns null for any other id.
        pageNames = new SparseArrayCompat<>();
        pageNames.put(98, "martshow_cat_ads");
        pageNames.put(279, "martshow_cat_hotcat_two_squares_buttom");
        pageNames.put(99, "martshow_cat_icon_shortcuts");
        pageNames.put(100, "martshow_cat_four_shortcuts");
        pageNames.put(235, "martshow_cat_item_ads");
        pageNames.put(101, "martshow_cat_three_promotion_shortcuts");
        pageNames.put(102, "martshow_cat_four_promotion_shortcuts");
        pageNames.put(103, "martshow_cat_five_promotion_shortcuts");
        pageNames.put(105, "martshow_cat_two_squares");
        pageNames.put(106, "martshow_cat_header_two_squares");
        pageNames.put(107, "martshow_cat_four_squares");
        pageNames.put(352, "martshow_food_category_word");
        pageNames.put(108, "martshow_cat_hotact_one_squares");
        pageNames.put(354, "martshow_daily_info_ads");
        pageNames.put(109, "martshow_cat_hotact_two_squares");
        pageNames.put(110, "martshow_cat_hotact_three_squares");
        pageNames.put(351, "page_hotspot_ad_dict");
        pageNames.put(111, "martshow_cat_hotact_banners");
        pageNames.put(52, "martshow_cat_insert_banners");
        pageNames.put(409, "martshow_cat_header_two_squares_2");
        pageNames.put(428, "channel_home_banner");
        pageNames.put(429, "channel_home_hot_ads");
        pageNames.put(430, "channel_catogery_ads");
        pageNames.put(542, "foots");

        // Every id put here also appears in pageNames.
        showablePageIds = new SparseBooleanArray();
        showablePageIds.put(98, true);
        showablePageIds.put(279, true);
        showablePageIds.put(99, true);
        showablePageIds.put(100, true);
        showablePageIds.put(235, true);
        showablePageIds.put(101, true);
        showablePageIds.put(102, true);
        showablePageIds.put(103, true);
        showablePageIds.put(105, true);
        showablePageIds.put(106, true);
        showablePageIds.put(107, true);
        showablePageIds.put(108, true);
        showablePageIds.put(354, true);
        showablePageIds.put(109, true);
        showablePageIds.put(110, true);
        showablePageIds.put(351, true);
        showablePageIds.put(111, true);
        showablePageIds.put(52, true);
        showablePageIds.put(409, true);
        showablePageIds.put(428, true);
        showablePageIds.put(429, true);
        showablePageIds.put(430, true);
    }

}
