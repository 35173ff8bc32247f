package com.valsaro.minebex.module.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新操作
 */
class NearbyRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Pull-to-refresh callback. A pull always restarts the list from page 1 through loadFirstPage().
     */
    final C2CNearbyActivity activity;

    NearbyRefreshListener(C2CNearbyActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }
}
