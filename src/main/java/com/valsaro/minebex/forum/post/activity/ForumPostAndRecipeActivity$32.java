/*
 * Forwards a tap on a comment owner to access$15500, the same helper both comment-filter menu
 * entries call.
 */
package com.valsaro.minebex.forum.post.activity;

import com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter;

final class ForumPostAndRecipeActivity$32 implements ForumCommentAdapter.CommentOwnerClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$32(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter.CommentOwnerClickListener
    public final void onOwnerClick() {
        ForumPostAndRecipeActivity.access$15500(this.activity);
    }
}
