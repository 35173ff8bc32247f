/*
 * Static int-to-string lookup holding one entry, keyed 594, filled at class load.
 */
package com.valsaro.minebex.search.logic;

import androidx.collection.SparseArrayCompat;

public final class ChannelIds {

    public static SparseArrayCompat<String> appIds = new SparseArrayCompat<String>();

    static {
        appIds.put(594, "sbeibei_594s");
    }
}
