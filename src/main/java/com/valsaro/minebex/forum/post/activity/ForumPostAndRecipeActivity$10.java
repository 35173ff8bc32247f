/*
 * Handles the server reply to a comment deletion. On success it removes the comment from the list
 * and shows a fixed toast. On failure it shows the server's message.
 */
package com.valsaro.minebex.forum.post.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumPostAndRecipeActivity$10 extends ForumResponseListener<BaseModel> {
    private ForumPostAndRecipeActivity activity;

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLoadFailed(Exception exc) {
    }

    ForumPostAndRecipeActivity$10(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        BaseModel baseModel2 = baseModel;
        // A null reply is ignored, and onLoadFailed does nothing, so a network failure shows
        // nothing to the user.
        if (baseModel2 != null) {
            if (baseModel2.mSuccess) {
                // Uses the activity's commentToOperate at reply time, so that field must still
                // hold the deleted comment when the response arrives.
                this.activity.commentAdapter.removeComment(this.activity.commentToOperate.getId());
                ToastUtils.showShortToast("删除评论成功");
                return;
            }
            ToastUtils.showShortToast(baseModel2.mMessage);
        }
    }
}
