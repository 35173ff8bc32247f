/*
 * Handles long-presses on comment list items: when the item is a Comment it hands it to
 * access$15400, the same helper the comment click in the adapter listener uses.
 */
package com.valsaro.minebex.forum.post.activity;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

final class ForumPostAndRecipeActivity$24 implements BaseRecyclerViewAdapter.OnItemLongClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$24(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter.OnItemLongClickListener
    public final boolean onItemLongClick(int i) {
        if (!CollectionUtils.isEmpty(this.activity.commentAdapter.mData) && (this.activity.commentAdapter.getItem(i) instanceof Comment)) {
            ForumPostAndRecipeActivity.access$15400(this.activity, (Comment) this.activity.commentAdapter.getItem(i));
        }
        // Always returns true, so the long-press is consumed even when the item is not a Comment
        // or the data is empty.
        return true;
    }
}
