package com.valsaro.minebex.forum.post.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.materialdialogs.MaterialDialog;

final class ForumPostAndRecipeActivity$26 implements MaterialDialog.f {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$26(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.android.materialdialogs.MaterialDialog.f
    public final void a() {
        ForumPostAndRecipeActivity forumPostAndRecipeActivity = this.activity;
        String str = forumPostAndRecipeActivity.detail.mPost.mOpUid;
        Bundle bundle = new Bundle();
        bundle.putString("param_uid", str);
        HBRouter.open(forumPostAndRecipeActivity, "", bundle);
    }
}
