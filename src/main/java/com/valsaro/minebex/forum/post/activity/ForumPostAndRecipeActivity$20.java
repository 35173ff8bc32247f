/*
 * Handles the server reply to a favorite change. The wanted state is captured when the request is
 * built and is written into the post only on success.
 */
package com.valsaro.minebex.forum.post.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumPostAndRecipeActivity$20 extends ForumResponseListener<BaseModel> {
    private ForumPostAndRecipeActivity activity;
    private int favorited;

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLoadFailed(Exception exc) {
    }

    ForumPostAndRecipeActivity$20(ForumPostAndRecipeActivity forumPostAndRecipeActivity, int i) {
        this.activity = forumPostAndRecipeActivity;
        this.favorited = i;
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        BaseModel baseModel2 = baseModel;
        // The reply is not null-checked, so a null model throws here.
        if (baseModel2.isSuccess()) {
            this.activity.postDetail.mPost.mFavorited = this.favorited;
            // Passes the new stored state to access$11600.
            ForumPostAndRecipeActivity.access$11600(this.activity, this.activity.postDetail.mPost.mFavorited);
        }
        // The server message is shown on success and on failure alike.
        ToastUtils.showShortToast(baseModel2.mMessage);
    }
}
