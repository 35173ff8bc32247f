/*
 * Handles taps on items in the comment list. A tap on the comment area hands the Comment and a
 * reply label to access$15300 and logs the comment id. A tap on any other view logs one fixed
 * event.
 */
package com.valsaro.minebex.forum.post.activity;

import android.view.View;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;

final class ForumPostAndRecipeActivity$13 implements BaseRecyclerViewAdapter.OnItemClickListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$13(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter.OnItemClickListener
    public final void onItemClick(View view, int i) {
        if (view.getId() == R.id.ll_comment) {
            // Skips the tap when the adapter has no data or the item at that position is not a
            // Comment.
            if (!CollectionUtils.isEmpty(this.activity.commentAdapter.mData) && (this.activity.commentAdapter.getItem(i) instanceof Comment)) {
                Comment comment = (Comment) this.activity.commentAdapter.getItem(i);
                // Label is floor info, a space, the nickname and a colon; for example "3F" and
                // "Ann" give "3F Ann:".
                ForumPostAndRecipeActivity.access$15300(this.activity, "" + comment.mFloorInfo + " " + comment.mNick + ":", comment);
                HashMap hashMap = new HashMap();
                hashMap.put("pinglun_id", comment.mCommentId);
                this.activity.analyse("", hashMap);
            }
            // Returning here means comment-area taps never log the event below, even when they
            // were skipped.
            return;
        }
        this.activity.analyse("用户头像_楼主标识按钮点击");
    }
}
