/*
 * Passes a ScrollView pull-to-refresh on to the refresh method of the ScrollViewStrategy it was
 * built with.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final ScrollViewStrategy strategy;

    ScrollRefreshListener(ScrollViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        strategy.refresh();
    }

}
