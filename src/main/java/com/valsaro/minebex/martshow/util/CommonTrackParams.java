package com.valsaro.minebex.martshow.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前页面的公共打点参数：页面在 onResume 时 setParams，页面内模块打点前用 fill 带上这些参数
 */
public class CommonTrackParams {

    private static final Map<String, Object> sParams = new HashMap<>();

    /**
     * Replaces the stored params with a copy of the given map; null clears them.
     */
    public static void setParams(Map<String, Object> params) {
        sParams.clear();
        if (params != null) {
            sParams.putAll(params);
        }
    }

    /**
     * Copies the stored params into the given map; keys the caller puts afterwards win.
     */
    public static void fill(Map<String, Object> params) {
        if (params != null) {
            params.putAll(sParams);
        }
    }
}
