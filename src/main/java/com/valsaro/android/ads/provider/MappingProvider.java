package com.valsaro.android.ads.provider;

import java.util.List;

/**
 * 广告位 id 与广告名称的映射，每一项是一个 id 到名称的 SparseArrayCompat。
 */
public interface MappingProvider {

    List<Object> getMappings();
}
