/*
 * Handles the answer to a page-1 request: on success it replaces the activity's user list, resets
 * the page counter to 1, recomputes hasMore from the server's total and stamps lastUpdateTime; on
 * failure it sets lastUpdateTime to -1 and shows a retry button in the empty view. Every outcome
 * ends the pull-to-refresh indicator through onComplete.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.SystemClock;

import com.valsaro.minebex.c2c.bean.LikeList;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.Logger;

final class FirstPageLikeListener implements RequestListener<LikeList> {
    final C2CLikeListActivity owner;
    FirstPageLikeListener(C2CLikeListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onComplete() {
       owner.loadMoreListView.onRefreshComplete();
    }

    @Override
    public final void onSuccess(LikeList result) {
        owner.page = 1;
        // An empty result switches the empty view from fetching to its no-data text; the list
        // itself is still cleared below.
        if (result.mUsers.size() == 0) {
            owner.emptyView.resetAsEmpty("暂时没有数据",-1, null);
        }

        boolean debug = Logger.enabled;

        owner.users.clear();
        owner.users.addAll(result.mUsers);
        owner.adapter.notifyDataSetChanged();
        int count = Integer.valueOf(result.mCount);
        owner.hasMore = count > owner.users.size() ? true : false;
        owner.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onError(Exception e) {
          owner.handleException(e);
          owner.lastUpdateTime = -1;
          owner.emptyView.resetAsFailed(new RetryClickListener(this));
    }
}
