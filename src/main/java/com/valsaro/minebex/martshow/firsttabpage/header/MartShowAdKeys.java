/*
 * Holds two static lookup tables keyed by numeric ad ids: adKeys gives each id its ad key string,
 * and enabledKeys marks ids as switched on. Both are filled by static initializers, in source
 * order, when the class first loads. Both are public and mutable.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import android.util.SparseBooleanArray;

public class MartShowAdKeys {
    
    /**
     * SparseArrayCompat keeps its keys sorted, so the unsorted order of the puts below does not
     * affect lookups.
     */
    public static androidx.collection.SparseArrayCompat<String> adKeys = new androidx.collection.SparseArrayCompat<String>();
    public static SparseBooleanArray enabledKeys;

    static {
        adKeys.put(98, "martshow_cat_ads");
        adKeys.put(279, "martshow_cat_hotcat_two_squares_buttom");
        adKeys.put(99, "martshow_cat_icon_shortcuts");
        adKeys.put(100, "martshow_cat_four_shortcuts");
        adKeys.put(235, "martshow_cat_item_ads");
        adKeys.put(101, "martshow_cat_three_promotion_shortcuts");
        adKeys.put(102, "martshow_cat_four_promotion_shortcuts");
        adKeys.put(103, "martshow_cat_five_promotion_shortcuts");
        adKeys.put(104, "martshow_cat_seven_three_promotion_shortcuts");
        adKeys.put(105, "martshow_cat_two_squares");

        adKeys.put(106, "martshow_cat_header_two_squares");
        adKeys.put(107, "martshow_cat_four_squares");
        adKeys.put(352, "martshow_food_category_word");
        adKeys.put(108, "martshow_cat_hotact_one_squares");
        adKeys.put(354, "martshow_daily_info_ads");
        adKeys.put(109, "martshow_cat_hotact_two_squares");
        adKeys.put(110, "martshow_cat_hotact_three_squares");
        adKeys.put(351, "page_hotspot_ad_dict");
        adKeys.put(111, "martshow_cat_hotact_banners");
        
        adKeys.put(52, "martshow_cat_insert_banners");
        adKeys.put(409, "martshow_cat_header_two_squares_2");

    }
    
    static {
        // Lists 20 of the 21 ids in adKeys. Id 352 has no entry, and SparseBooleanArray.get
        // returns false for a missing key unless a default is passed.
        enabledKeys = new SparseBooleanArray();
        enabledKeys.put(98, true);
        enabledKeys.put(279, true);
        enabledKeys.put(99, true);
        enabledKeys.put(100, true);
        enabledKeys.put(235, true);
        enabledKeys.put(101, true);
        enabledKeys.put(102, true);
        enabledKeys.put(103, true);
        enabledKeys.put(104, true);
        enabledKeys.put(105, true);
        enabledKeys.put(106, true);
        enabledKeys.put(107, true);
        enabledKeys.put(108, true);
        enabledKeys.put(354, true);
        enabledKeys.put(109, true);
        enabledKeys.put(110, true);
        enabledKeys.put(351, true);
        enabledKeys.put(111, true);
        enabledKeys.put(52, true);
        enabledKeys.put(409, true);

    }

}
