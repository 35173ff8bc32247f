/*
 * Holds two static tables for ad slots. adKeys maps a numeric slot id to its string key and is
 * filled once by the static initializer when the class loads; adSlotIds lists a subset of those
 * ids. Both are public and mutable, so a change made by any caller is seen across the whole
 * process.
 */
package com.valsaro.minebex.pintuan.utils;

import androidx.collection.SparseArrayCompat;

/**
 * desc: 广告slotId和key值的对应关系
 *       维护数组AdSlotKeys#adSlotIds存放对应的slotId
 */
public final class AdSlotKeys {

    /**
     * Keyed by slot id; get on an id that was never put returns null.
     */
    public static SparseArrayCompat<String> adKeys = new SparseArrayCompat<>();

    /**
     * 对应的slotId
     */
    public static int[] adSlotIds = new int[]{
            185,
            213,
            214,
            227,
            228,
            229,
            373,
            393,
            427,//@pintuan_home_new_ads
            434,//@item_detail_float_ads
            436,  //@item_detail_promotion_ads
            420,  //@group_join_float_ads
            548, // @pay_success_inserts
    };

    static {
        // Every id in adSlotIds has an entry here, but some entries, such as 184, 190 and 212, are
        // not in adSlotIds. A second put with the same id replaces the earlier key.
        adKeys.put(393, "fight_group_oneyuan_ads");
        adKeys.put(184, "fight_group_banner_ads");
        adKeys.put(190, "fight_group_index_ads");
        adKeys.put(185, "fight_group_shortcuts");
        adKeys.put(186, "fight_group_items_ads");
        adKeys.put(212, "fight_group_index_insert_ads");
        adKeys.put(227, "fight_group_tofu_ads2");
        adKeys.put(228, "fight_group_tofu_ads3");
        adKeys.put(229, "fight_group_tofu_ads4");
        adKeys.put(213, "fightgroup_cat_banners");
        adKeys.put(214, "fightgroup_cat_ads");
        adKeys.put(343, "fight_group_cate_insert_ads");
        adKeys.put(344, "fight_group_today_group_top_ads");
        adKeys.put(348, "pay_success_tips");
        adKeys.put(373, "pintuan_hotspot_ads");
        adKeys.put(384, "fight_group_home_top_ads");
        adKeys.put(418, "my_group_top_ads");
        adKeys.put(427, "pintuan_home_new_ads");
        adKeys.put(434, "item_detail_float_ads");//@item_detail_float_ads
        adKeys.put(436, "item_detail_promotion_ads");
        adKeys.put(420, "group_join_float_ads");
        adKeys.put(548, "pay_success_inserts");
    }
}
