/*
 * Merges the current page's parameters into an analytics event map. A null map, or no current
 * page, leaves the map unchanged.
 */
package com.valsaro.minebex.material.home.view.loop;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.Map;

public final class AdAnalyseHelper {

    public static final void addPageInfo(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        PageInfo pageInfo = PageInfoManager.getInstance().currentPageInfo;
        if (pageInfo != null) {
            params.putAll(pageInfo.collectParams());
        }
    }

}
