package com.valsaro.minebex.pintuan.utils;

import android.support.v4.e.k;

/**
 * 拼团客户端广告位信息配置
 */
public class AdSlotConfig {
    /**
     * Keys of adNames are ad slot ids, values are the slot names. Every id in adIds has a name
     * here, but some named ids are not in adIds.
     */
    public static k<String> adNames = null;
    public static int[] adIds = null;

    static {
        adNames = new k<>();
        adIds = new int[] {185, 190, 213, 214, 227, 228, 229, 373, 393};
        // Insertion order here does not matter, since each entry is keyed by its slot id.
        adNames.b(393, "fight_group_oneyuan_ads");
        adNames.b(184, "fight_group_banner_ads");
        adNames.b(190, "fight_group_index_ads");
        adNames.b(185, "fight_group_shortcuts");
        adNames.b(186, "fight_group_items_ads");
        adNames.b(212, "fight_group_index_insert_ads");
        adNames.b(227, "fight_group_tofu_ads2");
        adNames.b(228, "fight_group_tofu_ads3");
        adNames.b(229, "fight_group_tofu_ads4");
        adNames.b(213, "fightgroup_cat_banners");
        adNames.b(214, "fightgroup_cat_ads");
        adNames.b(343, "fight_group_cate_insert_ads");
        adNames.b(344, "fight_group_today_group_top_ads");
        adNames.b(373, "pintuan_hotspot_ads");
        adNames.b(384, "fight_group_home_top_ads");
    }
}
