package com.valsaro.android.ads.callback;

import java.util.List;

/**
 * 广告位 id 与广告名称的映射，每一项是一个 id 到名称的 SparseArrayCompat
 * （见 {@link com.valsaro.android.ads.AdsProvider#createMappingProvider}）。
 */
public interface AdsMappingProvider {

    List<Object> getMappings();
}
