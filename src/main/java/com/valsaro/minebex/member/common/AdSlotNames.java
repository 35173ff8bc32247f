/*
 * Static table from numeric ad slot ids to their string names, filled once when the class loads;
 * SparseArrayCompat.get returns null for an id not in the table.
 */
package com.valsaro.minebex.member.common;

import androidx.collection.SparseArrayCompat;

public final class AdSlotNames {

    public static SparseArrayCompat<String> slotNames = new SparseArrayCompat<>();
    static {
        slotNames.put(180, "account_popup_ads");
        slotNames.put(234, "my_top_banners");
        slotNames.put(422, "big_promotion_ad_shortcuts");
        slotNames.put(441, "register_v57_ads");
        slotNames.put(605, "sbeibei_605s");
        slotNames.put(648, "sbeibei_648s");
    }

}
