/*
 * Handles the server reply to removing the post's sticky state. On success it shows a fixed toast
 * and passes both "can_stick" and "can_unstick" to access$14500, the same pair the stick request
 * uses. On failure it shows the server's message.
 */
package com.valsaro.minebex.forum.post.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumPostAndRecipeActivity$27 extends ForumResponseListener<BaseModel> {
    private ForumPostAndRecipeActivity activity;

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLoadFailed(Exception exc) {
    }

    ForumPostAndRecipeActivity$27(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        BaseModel baseModel2 = baseModel;
        if (baseModel2.mSuccess) {
            ToastUtils.showShortToast("取消置顶成功");
            ForumPostAndRecipeActivity.access$14500(this.activity, "can_stick");
            ForumPostAndRecipeActivity.access$14500(this.activity, "can_unstick");
            return;
        }
        ToastUtils.showShortToast(baseModel2.mMessage);
    }
}
