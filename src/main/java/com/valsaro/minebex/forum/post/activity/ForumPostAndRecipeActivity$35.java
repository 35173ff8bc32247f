/*
 * Listener for the comment toolbar, reading and writing fields on the activity it was built with.
 * onSend builds a local Comment in pendingComment from userInfo and pendingReplyTarget, opens
 * SendPostDialogFragment, then clears the reply target. onShareClick opens the share dialog.
 * onCommentCountClick scrolls the list to the first comment. In both click handlers, postOrRecipe
 * == 4 selects a different label passed to analyse.
 */
package com.valsaro.minebex.forum.post.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.forum.post.adapter.ForumCommentAdapter;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.widget.ForumCommentView;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;

import java.util.List;

final class ForumPostAndRecipeActivity$35 implements ForumCommentView.CommentListener {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$35(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    public final void onSend(String str, List<String> list) {
        // userInfo is reloaded when it is null or incomplete (empty nick or avatar, or uid 0),
        // because the lines below copy those fields into the pending comment.
        if (activity.userInfo == null || TextUtils.isEmpty(activity.userInfo.mNick) || TextUtils.isEmpty(activity.userInfo.mAvatar) || activity.userInfo.mUId == 0) {
            activity.userInfo = UserSessionManager.getUserInfo();
        }
        activity.analyse("帖子详情页_回复工具栏_发布");
        // Parent id 0 stands for a top-level comment; a reply carries the target's comment id.
        int i = activity.pendingReplyTarget == null ? 0 : activity.pendingReplyTarget.mCommentId;
        activity.pendingComment = new Comment();
        if (activity.pendingReplyTarget == null) {
            activity.pendingComment.mContent = str;
        } else {
            // The prefixed reply text and mParentNick are set only when the target has a nick;
            // mOriContent always keeps the raw input.
            if (!TextUtils.isEmpty(activity.pendingReplyTarget.mNick)) {
                activity.pendingComment.mContent = activity.userInfo.mNick + " : " + "回复" + activity.pendingReplyTarget.mNick + " : " + str;
                activity.pendingComment.mParentNick = activity.pendingReplyTarget.mNick;
            }
            activity.pendingComment.mOriContent = str;
        }
        activity.pendingComment.mParentId = i;
        activity.pendingComment.mNick = activity.userInfo.mNick;
        activity.pendingComment.mUid = activity.userInfo.mUId;
        activity.pendingComment.mAvatar = activity.userInfo.mAvatar;
        // These labels are filled in locally rather than taken from a server response.
        activity.pendingComment.mFloorInfo = "最新回复";
        activity.pendingComment.mCreateAt = "刚刚";
        // The dialog gets the raw text, not the prefixed mContent.
        SendPostDialogFragment.newCommentInstance(i, activity.postId, str, list).show(activity.getSupportFragmentManager(), "SendPostDialogFragment");
        // The target is cleared after each send, so the next send is top-level unless a new target
        // is set.
        activity.pendingReplyTarget = null;
    }

    public final void onShareClick() {
        activity.showShareDialog(activity, null);
        if (activity.postOrRecipe == 4) {
            activity.analyse("分享食谱_点击");
        } else {
            activity.analyse("底部悬浮分享按钮_点击");
        }
    }

    public final void onCommentCountClick() {
        if (activity.commentAdapter.getItemCount2() > 0) {
            int i;
            if (activity.postOrRecipe == 4) {
                activity.analyse("食谱评论_点击");
            } else {
                activity.analyse("底部悬浮评论按钮_点击");
            }
            RecyclerView recyclerView = activity.recyclerView;
            ForumCommentAdapter adapter = activity.commentAdapter;
            // Finds the first Comment in mData, or the last index if there is none, or 0 for an
            // empty list. For example, with [A, B, Comment] and a header, i = 2 and the scroll
            // goes to position 3.
            int itemCount = adapter.mData.size();
            if (itemCount != 0) {
                i = itemCount - 1;
                for (int i2 = 0; i2 < itemCount; i2++) {
                    if (adapter.mData.get(i2) instanceof Comment) {
                        i = i2;
                        break;
                    }
                }
            } else {
                i = 0;
            }
            recyclerView.scrollToPosition(i + (activity.commentAdapter.hasHeader() ? 1 : 0));
        }
    }
}
