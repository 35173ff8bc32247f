/*
 * Process-wide map from page objects to their PageInfo. It is held in a WeakHashMap, so an entry
 * goes away once its page is collected. savePageInfo also notifies PageInfoObserver, while
 * putPageInfo and saveAllPageInfo store without notifying.
 */
package com.valsaro.minebex.analyse;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageInfoCache {
    private static PageInfoCache instance = new PageInfoCache();
    private Map<Object, PageInfo> infoMap;

    private PageInfoCache() {
        this.infoMap = new WeakHashMap();
    }

    public static PageInfoCache getInstance() {
        return instance;
    }

    public void savePageInfo(Object page, PageInfo pageInfo) {
        putPageInfo(page, pageInfo);
        PageInfoObserver.onPageInfoSaved(page);
    }

    public void putPageInfo(Object page, PageInfo pageInfo) {
        infoMap.put(page, pageInfo);
    }

    public void saveAllPageInfo(List pages, PageInfo pageInfo) {
        // Binds one shared info to many pages without notifying the observer. A null or empty
        // list, or a null info, does nothing.
        if (pages == null || pages.isEmpty() || pageInfo == null) {
            return;
        }
        for (Object page : pages) {
            putPageInfo(page, pageInfo);
        }
    }

    public PageInfo getPageInfo(Object page) {
        return infoMap.get(page);
    }

}
