/*
 * Pull-to-refresh handler that calls back into the activity's loadComments, which restarts from
 * page 1 and is skipped while another comment request is still running.
 */
package com.valsaro.minebex.forum.promotion.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;

final class ForumChildCommentListActivity$1 extends PtrDefaultHandler {
    private ForumChildCommentListActivity activity;

    ForumChildCommentListActivity$1(ForumChildCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        activity.loadComments();
    }
}
