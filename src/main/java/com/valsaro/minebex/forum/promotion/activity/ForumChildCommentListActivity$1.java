package com.valsaro.minebex.forum.promotion.activity;

import in.srain.cube.views.ptr.a_2;

final class ForumChildCommentListActivity$1 extends a_2 {
    private ForumChildCommentListActivity activity;

    ForumChildCommentListActivity$1(ForumChildCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Pull-to-refresh handler; reloads from page 1 through loadComments.
        activity.loadComments();
    }
}
