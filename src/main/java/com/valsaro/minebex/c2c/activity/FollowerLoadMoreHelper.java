/*
 * Supplies the load-more behaviour for the follower list. It allows loading while hasMore is true.
 * Each trigger drops any tracked request, then queues the next page with the activity's load-more
 * listener.
 */
package com.valsaro.minebex.c2c.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.c2c.request.GetFollowerRequest;

class FollowerLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
    final C2CFollowerActivity activity;

    FollowerLoadMoreHelper(C2CFollowerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean canLoadMore() {
        // Only hasMore decides. An empty or failed page does not change it here.
        return activity.hasMore;
    }

    @Override
    public void onLoadMore() {
        // reset
        if (activity.mRequest != null) {
            // The dropped request may be a first-page refresh, so the pull-to-refresh indicator is
            // ended before starting load-more.
            activity.refreshList.onRefreshComplete();
            activity.mRequest.finish();
            activity.mRequest = null;
        }
        activity.mRequest = new GetFollowerRequest();
        activity
                .mRequest
                .setPage(activity.mPage + 1)
                .setUserId(Integer.valueOf(activity.mUserId))
                .setPageSize(activity.PAGE_SIZE);
        activity.mRequest.setRequestListener(activity.mLoadMoreListener);
        activity.addRequestToQueue(activity.mRequest);
    }
}
