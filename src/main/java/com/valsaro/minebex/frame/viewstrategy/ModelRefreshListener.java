/*
 * Passes a ListView pull-to-refresh on to the refresh method of the ModelViewStrategy it was built
 * with.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ModelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ModelViewStrategy strategy;

    ModelRefreshListener(ModelViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        strategy.refresh();
    }

}
