/*
 * Keeps a static, shared lookup from integer type ids to string keys.
 */
package com.valsaro.minebex.toutiao;

import androidx.collection.SparseArrayCompat;

public class ToutiaoTypeKeys {

    public static SparseArrayCompat<String> typeKeys = new SparseArrayCompat<>();

    static {
        typeKeys.put(231, "bbtm_home_top_ads");
    }
}
