/*
 * Handles the page-1 response for C2CFollowerActivity. On success it replaces the followers list,
 * resets the page counter, recomputes hasMore and stamps the update time. On error it marks the
 * time as -1 and puts the empty view into a failed state, whose retry button reloads page 1.
 * onComplete ends the pull-to-refresh indicator.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.SystemClock;

import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.net.RequestListener;

final class FirstPageListener implements RequestListener<FollowingList> {
    final C2CFollowerActivity activity;

    FirstPageListener(C2CFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FollowingList result) {
        activity.mPage = 1;
        // The "no follows" message sets up what the empty view shows once the list below is
        // cleared.
        if (result.mUsers.size() == 0) {
            activity.emptyView.reset(-14, "暂无关注", -1, -1, null);
        }
        activity.followers.clear();
        activity.followers.addAll(result.mUsers);
        activity.mFollowerAdapter.notifyDataSetChanged();
        // hasMore is true while the server total exceeds what is held, for example 45 > 20 after
        // the first page.
        activity.hasMore = result.mCount > activity.followers.size();
        // Set from elapsedRealtime, which counts from boot and is not wall-clock time. onError
        // sets it to -1.
        activity.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onComplete() {
        activity.refreshList.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.lastUpdateTime = -1;
        activity.emptyView.resetAsFailed(new RetryListener(this));
    }
}
