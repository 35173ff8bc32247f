/*
 * Pull-to-refresh handler that reloads the trade list from the first page. If a page request is
 * still running, loadTrades ignores the call.
 */
package com.valsaro.minebex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TradeActivity$9 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TradeActivity activity;

    TradeActivity$9(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        TradeActivity.access$3400(activity, true);
    }
}
