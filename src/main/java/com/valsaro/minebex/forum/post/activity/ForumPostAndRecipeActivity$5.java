package com.valsaro.minebex.forum.post.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

final class ForumPostAndRecipeActivity$5 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$5(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    public final boolean canLoadMore() {
        return activity.hasMore;
    }

    public final void onLoadMore() {
        // Requests the page after currentPage. This is not reached while hasMore is false.
        activity.loadComments(activity.currentPage + 1);
    }
}
