/*
 * Hook that adds extra properties to the shared upload parameters map.
 */
package com.minebex.common.analyse.api;

import java.util.Map;

/**
 * 向上报的公共参数里添加属性
 */
public interface PropertyProvider {

    void addProperties(Map<String, Object> params);
}
