package com.valsaro.minebex.tuan.config;

import androidx.collection.SparseArrayCompat;

public final class AdsMappingConfig {

    /**
     * Ad slot ids to slot names for the tuan module, one table shared by the whole process. The
     * tuan pages read their ads by AdsType, so no slot is listed here.
     */
    public static SparseArrayCompat<String> mappings = new SparseArrayCompat<>();
}
