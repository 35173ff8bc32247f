/*
 * Stand-in for com.handmark.pulltorefresh.library.LoadingLayoutProxy of the in-house PullToRefresh
 * fork: hands a setting to every loading layout of one pull-to-refresh view.
 */
package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public class LoadingLayoutProxy {

    private final BaseLoadingLayout[] mLoadingLayouts;

    LoadingLayoutProxy(BaseLoadingLayout... layouts) {
        mLoadingLayouts = layouts;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (BaseLoadingLayout layout : mLoadingLayouts) {
            if (layout != null) {
                layout.setLastUpdatedLabel(label);
            }
        }
    }
}
