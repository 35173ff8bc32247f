/*
 * Connects the list's auto-load-more to the fragment: loading is allowed while hasMore is true,
 * and each trigger requests the next page.
 */
package com.valsaro.minebex.module.daily;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;

class DailyTenLoadMoreHelper extends OnLoadMoreHelper {

    final DailyTenFragment fragment;

    DailyTenLoadMoreHelper(DailyTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canLoadMore()
    {
        return fragment.hasMore;
    }

    @Override
    public void onLoadMore()
    {
        fragment.requestNextPage();
    }

}
