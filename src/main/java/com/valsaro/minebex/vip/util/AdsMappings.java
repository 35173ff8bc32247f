/*
 * Holds one process-wide map from int keys to strings, starting empty; VipAdsMappingAction returns
 * this same instance.
 */
package com.valsaro.minebex.vip.util;

import androidx.collection.SparseArrayCompat;

public final class AdsMappings {

    public static SparseArrayCompat<String> mappings = new SparseArrayCompat<>();
}
