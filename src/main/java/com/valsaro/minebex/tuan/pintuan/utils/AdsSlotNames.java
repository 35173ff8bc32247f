package com.valsaro.minebex.tuan.pintuan.utils;

import android.support.v4.e.j;

public class AdsSlotNames {
    /**
     * Maps ad slot ids to slot names. It is filled once, when the class loads.
     */
    public static j<String> adSlotNames = new j<>();

    static {
        adSlotNames.b(184, "fight_group_banner_ads");
        adSlotNames.b(185, "fight_group_shortcuts");
        adSlotNames.b(186, "fight_group_items_ads");
        adSlotNames.b(190, "fight_group_index_ads");
    }
}
