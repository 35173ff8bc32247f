package com.valsaro.minebex.life.module.home.tab.chanel;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the life home's tab pagers: the home names its tab type, reloads it, and follows and resets the scrolling
 * of its list.
 */
public interface HomeRefreshable {
    void setPageType(String type);

    RecyclerView getRecyclerView();

    void scrollToTop();

    /**
     * Reloads the first page; a non-null forceReload comes back to the home with the result.
     */
    void refreshData(Object forceReload);
}
