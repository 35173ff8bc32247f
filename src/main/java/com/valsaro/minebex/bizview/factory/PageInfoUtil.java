/*
 * Copies the current page's tracking parameters into a given map.
 */
package com.valsaro.minebex.bizview.factory;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.Map;

/**
 * 页面信息，埋点工具
 */
public final class PageInfoUtil {

    public static final void attachPageInfo(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
        if (pageInfo != null) {
            // Page keys overwrite any entries in the map that have the same names.
            map.putAll(pageInfo.collectParams());
        }
    }
}
