/*
 * Holds two static tables for group-buying ad slots, both filled once by the static initializer
 * when the class loads: a map from numeric slot id to slot name, and a plain array of slot ids.
 */
package com.valsaro.minebex.pintuan.utils;

import androidx.collection.SparseArrayCompat;

/**
 * 拼团客户端广告位信息配置
 */
public class AdSlotConfig {
    public static SparseArrayCompat<String> adNames = null;
    public static int[] adIds = null;

    static {
        adNames = new SparseArrayCompat<>();
        // Every id in this array has a name below, but the name map also holds ids (184, 186, 212,
        // 343, 344, 384) that this array lacks.
        adIds = new int[] {185, 190, 213, 214, 227, 228, 229, 373, 393};
        adNames.put(393, "fight_group_oneyuan_ads");
        adNames.put(184, "fight_group_banner_ads");
        adNames.put(190, "fight_group_index_ads");
        adNames.put(185, "fight_group_shortcuts");
        adNames.put(186, "fight_group_items_ads");
        adNames.put(212, "fight_group_index_insert_ads");
        adNames.put(227, "fight_group_tofu_ads2");
        adNames.put(228, "fight_group_tofu_ads3");
        adNames.put(229, "fight_group_tofu_ads4");
        adNames.put(213, "fightgroup_cat_banners");
        adNames.put(214, "fightgroup_cat_ads");
        adNames.put(343, "fight_group_cate_insert_ads");
        adNames.put(344, "fight_group_today_group_top_ads");
        adNames.put(373, "pintuan_hotspot_ads");
        adNames.put(384, "fight_group_home_top_ads");
    }
}
