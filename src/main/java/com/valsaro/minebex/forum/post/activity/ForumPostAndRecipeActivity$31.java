/*
 * Routes comment actions from the comment adapter back to the activity. An update logs the item's
 * position, then opens the reply flow through access$15300. A click goes to access$15400, the same
 * helper the long-press listener uses.
 */
package com.valsaro.minebex.forum.post.activity;

import com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter;
import com.valsaro.minebex.forum.post.model.Comment;

final class ForumPostAndRecipeActivity$31 implements ForumCommentAdapter.CommentActionListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$31(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter.CommentActionListener
    public final void onCommentUpdated(int i, Comment comment) {
        this.activity.commentAdapter.analyse(i, "帖子详情页_楼中楼_评论内容");
        // Unlike the list-item tap, this label has only the nickname and a colon, with no floor
        // info.
        ForumPostAndRecipeActivity.access$15300(this.activity, "" + comment.mNick + ":", comment);
    }

    @Override // com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter.CommentActionListener
    public final void onCommentClick(Comment comment) {
        ForumPostAndRecipeActivity.access$15400(this.activity, comment);
    }
}
