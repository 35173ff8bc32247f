/*
 * Reloads page 1 through loadFollowers whenever the user pulls the follower list down to refresh
 * it.
 */
package com.valsaro.minebex.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FollowerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final C2CFollowerActivity activity;

    FollowerRefreshListener(C2CFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFollowers();
    }
}
