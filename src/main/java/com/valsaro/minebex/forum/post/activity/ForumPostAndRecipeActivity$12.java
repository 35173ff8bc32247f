/*
 * Forwards every click, whichever view was clicked, to access$16100 on the activity.
 */
package com.valsaro.minebex.forum.post.activity;

import android.view.View;

final class ForumPostAndRecipeActivity$12 implements View.OnClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$12(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ForumPostAndRecipeActivity.access$16100(this.activity);
    }
}
