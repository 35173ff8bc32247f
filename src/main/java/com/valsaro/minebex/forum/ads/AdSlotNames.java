/*
 * Static lookup from ad slot id to ad name, filled once when the class loads; the public map is
 * mutable, and any id not put here has no entry.
 */
package com.valsaro.minebex.forum.ads;

import androidx.collection.SparseArrayCompat;

/**
 * Maps ad slot ids to their ad names.
 */
public final class AdSlotNames {

    public static SparseArrayCompat<String> slotNames = new SparseArrayCompat<>();

    static {
        slotNames.put(203, "yeb_index_bottom_ads");
        slotNames.put(204, "wiki_detail_ads");
        slotNames.put(209, "today_recommend_ads");
        slotNames.put(210, "hot_post_ads");
    }
}
