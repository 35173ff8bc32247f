package com.valsaro.minebex.forum.post.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

final class ForumPostAndRecipeActivity$5 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$5(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    public final boolean canLoadMore() {
        return activity.hasComments;
    }

    public final void onLoadMore() {
        // Requests the page after commentPage. This is not reached while hasComments is false.
        ForumPostAndRecipeActivity.access$10000(activity, activity.commentPage + 1);
    }
}
