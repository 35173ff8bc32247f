/*
 * PageInfo subclass with two static lookups: the no-argument form asks PageTracker for the current
 * page, while the other looks up the given activity in PageInfoCache.
 */
package com.minebex.android.bridge.analyse;

import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.analyse.PageTracker;

/**
 * PageInfo
 *
 */

public class BridgePageInfo extends PageInfo {
    public BridgePageInfo() {
        super();
    }

    public static PageInfo getPageInfo() {
        return PageTracker.getInstance().getCurrentPage();
    }

    public static PageInfo getPageInfo(Object activity) {
        return PageInfoCache.getInstance().getPageInfo(activity);
    }
}
