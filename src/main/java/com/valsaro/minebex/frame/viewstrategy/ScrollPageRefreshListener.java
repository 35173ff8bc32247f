/*
 * Pull-to-refresh listener for a ScrollView page. On each refresh it calls the strategy's
 * pageRequest to send a new request, then its pullRefresh hook, in that order.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

/**
 * ScrollView 下拉刷新监听：重新请求页面数据，并回调 pullRefresh()
 */
class ScrollPageRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
    final ScrollPageStrategy strategy;

    ScrollPageRefreshListener(ScrollPageStrategy scrollPageStrategy)
    {
        strategy = scrollPageStrategy;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        strategy.pageRequest();
        strategy.pullRefresh();
    }

}
