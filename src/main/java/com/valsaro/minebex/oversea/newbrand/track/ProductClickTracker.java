/*
 * Sends a product click event to AnalyseManager whose only property is the given status.
 */
package com.valsaro.minebex.oversea.newbrand.track;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品点击埋点
 */
public final class ProductClickTracker {
    public static void trackProductClick(int status) {
        Map<String, Object> prop = new HashMap<>();
        prop.put("status", status);

        AnalyseManager.getInstance().clickEventWithData("商品点击", prop);
    }
}
