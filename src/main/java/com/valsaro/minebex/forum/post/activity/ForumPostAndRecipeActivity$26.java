/*
 * Dialog button callback that opens a routed screen with the post's op uid in a Bundle under
 * "param_uid". It ignores which dialog and which button fired it, and it needs postDetail and its
 * post to be loaded.
 */
package com.valsaro.minebex.forum.post.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

final class ForumPostAndRecipeActivity$26 implements MaterialDialog.SingleButtonCallback {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$26(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        ForumPostAndRecipeActivity forumPostAndRecipeActivity = this.activity;
        String str = forumPostAndRecipeActivity.postDetail.mPost.mOpUid;
        Bundle bundle = new Bundle();
        bundle.putString("param_uid", str);
        HBRouter.open(forumPostAndRecipeActivity, "", bundle);
    }
}
