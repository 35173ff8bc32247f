/*
 * Load-more helper for the comment adapter: it offers more pages while the activity's hasMore flag
 * is true, and each trigger runs loadMoreComments for the activity's current page.
 */
package com.valsaro.minebex.forum.promotion.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class ForumChildCommentListActivity$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final ForumChildCommentListActivity activity;

    ForumChildCommentListActivity$2(ForumChildCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canLoadMore() {
        return activity.hasMore;
    }

    @Override
    public void onLoadMore() {
        ForumChildCommentListActivity.loadMoreComments(activity);
    }
}
