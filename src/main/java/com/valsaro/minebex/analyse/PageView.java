/*
 * Merges an outer page's parameters into a tab's parameter map in place, without returning
 * anything.
 */
package com.valsaro.minebex.analyse;

import java.util.Map;

/**
 * 外层页面（带 tab 的页面）的页面参数
 */
public class PageView {

    /**
     * 把外层页面的参数带入 tab 的统计参数；tab 自己已有的键保持不变
     */
    public static void onWrapperPageView(Map<String, Object> pageParams, Map<String, Object> tabParams) {
        // If either map is null, nothing happens.
        if (pageParams == null || tabParams == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : pageParams.entrySet()) {
            // For example, page {a=1, b=2} merged into tab {b=3} leaves the tab with b=3 and a=1.
            if (!tabParams.containsKey(entry.getKey())) {
                tabParams.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
