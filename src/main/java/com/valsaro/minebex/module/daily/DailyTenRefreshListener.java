/*
 * Pull-to-refresh reloads the fragment's first page, which replaces its list through
 * DailyTenFirstPageListener.
 */
package com.valsaro.minebex.module.daily;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class DailyTenRefreshListener implements OnRefreshListener<ListView> {

    final DailyTenFragment fragment;

    DailyTenRefreshListener(DailyTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.requestFirstPage();
    }

}
