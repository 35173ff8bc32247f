/*
 * A static map from numeric ad slot ids to slot name strings, filled once with four entries when
 * the class loads.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import androidx.collection.SparseArrayCompat;

public class AdsSlotNames {
    public static SparseArrayCompat<String> adSlotNames = new SparseArrayCompat<>();

    static {
        adSlotNames.put(184, "fight_group_banner_ads");
        adSlotNames.put(185, "fight_group_shortcuts");
        adSlotNames.put(186, "fight_group_items_ads");
        adSlotNames.put(190, "fight_group_index_ads");
    }
}
