/*
 * Maps numeric ids to name strings in a static SparseArrayCompat that is filled once when the
 * class loads, with a shared empty int array beside it. Several ids map to an empty string.
 */
package com.valsaro.minebex.discovery.ids;

import androidx.collection.SparseArrayCompat;

public final class DiscoveryIds {
    /**
     * SparseArrayCompat.get returns null for any id that was not put here.
     */
    public static SparseArrayCompat<String> idNames = new SparseArrayCompat<>();
    public static int[] emptyIds = new int[0];

    static {
        idNames.put(417, "discovery_home_top_ads");
        idNames.put(435, "discovery_newly_ads");
        idNames.put(478, "guangxinps");

        idNames.put(573, "");
        idNames.put(521, "buy_home_module_firstline");
        idNames.put(522, "buy_home_module_secondline");
        idNames.put(523, "buy_home_module_thirdline");
        idNames.put(524, "buy_home_goods_firstline");
        idNames.put(525, "buy_home_goods_secondline");
        idNames.put(532, "buy_category");
        idNames.put(554, "buy_home_insert_ads");
        idNames.put(574, "");
        idNames.put(579, "");

    }
}
