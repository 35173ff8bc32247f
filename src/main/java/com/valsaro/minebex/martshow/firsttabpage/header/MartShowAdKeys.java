package com.valsaro.minebex.martshow.firsttabpage.header;

import android.util.SparseBooleanArray;

/**
 * Static tables keyed by numeric ad ids, built once when the class loads.
 */
public class MartShowAdKeys {
    
    public static android.support.v4.e.k<String> adKeys = new android.support.v4.e.k<String>();
    public static SparseBooleanArray enabledKeys;

    static {
        adKeys.b(98, "martshow_cat_ads");
        adKeys.b(279, "martshow_cat_hotcat_two_squares_buttom");
        adKeys.b(99, "martshow_cat_icon_shortcuts");
        adKeys.b(100, "martshow_cat_four_shortcuts");
        adKeys.b(235, "martshow_cat_item_ads");
        adKeys.b(101, "martshow_cat_three_promotion_shortcuts");
        adKeys.b(102, "martshow_cat_four_promotion_shortcuts");
        adKeys.b(103, "martshow_cat_five_promotion_shortcuts");
        adKeys.b(104, "martshow_cat_seven_three_promotion_shortcuts");
        adKeys.b(105, "martshow_cat_two_squares");

        adKeys.b(106, "martshow_cat_header_two_squares");
        adKeys.b(107, "martshow_cat_four_squares");
        adKeys.b(352, "martshow_food_category_word");
        adKeys.b(108, "martshow_cat_hotact_one_squares");
        adKeys.b(354, "martshow_daily_info_ads");
        adKeys.b(109, "martshow_cat_hotact_two_squares");
        adKeys.b(110, "martshow_cat_hotact_three_squares");
        adKeys.b(351, "page_hotspot_ad_dict");
        adKeys.b(111, "martshow_cat_hotact_banners");
        
        adKeys.b(52, "martshow_cat_insert_banners");
        adKeys.b(409, "martshow_cat_header_two_squares_2");

    }
    
    static {
        // Every id registered above is enabled except 352. SparseBooleanArray.get returns false
        // for a missing key, so 352 reads as disabled.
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
