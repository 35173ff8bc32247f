/*
 * Click listener that reloads the post detail but keeps the comment page it had before.
 */
package com.valsaro.minebex.forum.post.activity;

import android.view.View;

final class ForumPostAndRecipeActivity$19 implements View.OnClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$19(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    // Reloads while keeping the current page.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Whatever loadPostDetail leaves in commentPage is overwritten with the saved value once
        // it returns.
        int i = this.activity.commentPage;
        this.activity.loadPostDetail();
        this.activity.commentPage = i;
    }
}
