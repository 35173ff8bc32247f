package com.valsaro.minebex.module.daily;

import com.handmark.pulltorefresh.library.f;

/**
 * Exposes the fragment's hasMore flag and requestNextPage to the list's load-more handling.
 */
class DailyTenLoadMoreHelper extends f {

    final DailyTenFragment fragment;

    DailyTenLoadMoreHelper(DailyTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a()
    {
        return fragment.hasMore;
    }

    @Override
    public void b()
    {
        fragment.requestNextPage();
    }

}
