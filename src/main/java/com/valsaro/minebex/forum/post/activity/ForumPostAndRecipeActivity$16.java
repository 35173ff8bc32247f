/*
 * Applies the result of a follow request to the post author held in the activity's postDetail and
 * passes the updated user to access$10400. Errors and completion are ignored, so a failed request
 * leaves the stored follow state unchanged.
 */
package com.valsaro.minebex.forum.post.activity;

import com.valsaro.minebex.forum.post.model.FollowResult;
import com.valsaro.minebex.net.RequestListener;

final class ForumPostAndRecipeActivity$16 implements RequestListener {
    private ForumPostAndRecipeActivity activity;

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onComplete() {
    }

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onError(Exception exc) {
    }

    ForumPostAndRecipeActivity$16(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.minebex.net.RequestListener
    public final void onSuccess(Object obj) {
        // The result object must be a FollowResult; any other type throws ClassCastException here.
        FollowResult followResult = (FollowResult) obj;
        if (followResult.isSuccess()) {
            this.activity.postDetail.mUser.mFollowType = followResult.mFollowState;
            ForumPostAndRecipeActivity.access$10400(this.activity, this.activity.postDetail.mUser);
        }
    }
}
