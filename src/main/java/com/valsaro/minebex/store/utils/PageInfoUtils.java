/*
 * Merges the current page's tracking parameters into an analytics map. A null map, or no current
 * page, leaves everything unchanged.
 */
package com.valsaro.minebex.store.utils;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.Map;

/**
 * 页面信息相关
 */
public final class PageInfoUtils {

    public static final void appendPageInfo(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        final PageInfo currentPage = PageInfoManager.getInstance().currentPage;
        if (currentPage != null) {
            params.putAll(currentPage.collectParams());
        }
    }

}
