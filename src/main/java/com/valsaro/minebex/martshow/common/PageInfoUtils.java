/*
 * Copies the current page's parameters from PageInfoManager into a caller's map, overwriting
 * matching keys; a null map or no current page does nothing.
 */
package com.valsaro.minebex.martshow.common;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.Map;

public final class PageInfoUtils {

    public static final void putPageInfo(Map<String,Object> map) {
        if (map == null) {
            return;
        }
        final PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
        if (pageInfo != null) {
            map.putAll(pageInfo.collectParams());
        }
    }
}
