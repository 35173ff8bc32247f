/*
 * Handles the server reply to adding or removing the post's digest mark. The direction is fixed
 * when the listener is built. On failure only the server message is shown.
 */
package com.valsaro.minebex.forum.post.activity;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.Pins;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumPostAndRecipeActivity$23 extends ForumResponseListener<BaseModel> {
    private ForumPostAndRecipeActivity activity;
    private boolean digest;

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLoadFailed(Exception exc) {
    }

    ForumPostAndRecipeActivity$23(ForumPostAndRecipeActivity forumPostAndRecipeActivity, boolean z) {
        this.activity = forumPostAndRecipeActivity;
        this.digest = z;
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        BaseModel baseModel2 = baseModel;
        if (baseModel2.isSuccess()) {
            if (this.digest) {
                ToastUtils.showShortToast("");
                ForumPostAndRecipeActivity forumPostAndRecipeActivity = this.activity;
                // Adding builds a Pins with type 4 and passes it to access$16700.
                ForumPostAndRecipeActivity.access$16700(forumPostAndRecipeActivity, new Pins("", 4));
            } else {
                ToastUtils.showShortToast("取消加精成功");
                // Removing passes the same type 4 to access$16800, so both branches act on the
                // same pin kind.
                ForumPostAndRecipeActivity.access$16800(this.activity, 4);
            }
            // Both digest keys are passed on every success, whichever direction was taken.
            ForumPostAndRecipeActivity.access$14500(this.activity, "can_add_digest");
            ForumPostAndRecipeActivity.access$14500(this.activity, "can_del_digest");
        } else {
            ToastUtils.showShortToast(baseModel2.mMessage);
        }
    }
}
