/*
 * Response listener for the load-more requests that loadMoreComments starts. On success with a
 * non-empty page, it advances the page counter, sets hasMore and hands the list to the adapter. An
 * empty page clears hasMore, so the load-more helper stops asking.
 */
package com.valsaro.minebex.forum.promotion.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionChildCommentListData;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumChildCommentListActivity$6 extends ForumResponseListener {
    private ForumChildCommentListActivity activity;

    ForumChildCommentListActivity$6(ForumChildCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataLoaded(BaseModel data) {
        ForumPromotionChildCommentListData result = (ForumPromotionChildCommentListData)data;
        if(result.mSuccess) {
            if(result.getList() != null && !result.getList().isEmpty()) {
                this.activity.page++;
                this.activity.hasMore = true;
                // The adapter's comments are cleared before the returned page is added to them.
                this.activity.commentAdapter.clearComments();
                this.activity.commentAdapter.addComments(result.getList());
            } else {
                this.activity.hasMore = false;
            }

            // Both the success branch and the server-error branch end the adapter's loading state;
            // a failed request calls onLoadFailed2 instead.
            this.activity.commentAdapter.onLoadFinished();
        } else {
            ToastUtils.showShortToast(result.mMessage);
            this.activity.commentAdapter.onLoadFinished();
        }

    }

    @Override
    public final void onLoadFailed(Exception ex) {
        this.activity.commentAdapter.onLoadFailed2();
    }

    @Override
    public final void onFinished() {
    }
}
