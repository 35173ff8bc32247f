/*
 * Pulling the list down reloads it from page 1 through requestLikes, which drops any page request
 * in progress.
 */
package com.valsaro.minebex.c2c.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final C2CLikeListActivity owner;

    RefreshListener(C2CLikeListActivity activity) {
        owner = activity;

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
          owner.requestLikes();
    }
}
