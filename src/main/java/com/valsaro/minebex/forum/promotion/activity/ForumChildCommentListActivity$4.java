/*
 * Dispatches the option chosen in the long-press dialog for one comment to the activity's
 * CommentModerator. For replying, it instead points the reply bar at that comment. It holds the
 * activity and the comment that were captured when the dialog was built.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.os.Handler;

import com.valsaro.minebex.forum.post.CommentOptionsDialog;
import com.valsaro.minebex.forum.post.model.Comment;

final class ForumChildCommentListActivity$4 implements CommentOptionsDialog.OnOptionSelectedListener {
    final ForumChildCommentListActivity activity;

    final Comment comment;

    ForumChildCommentListActivity$4(ForumChildCommentListActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void onOptionSelected(CommentOptionsDialog.Option option) {
        // Keys are the permission ids loaded with the comments; an unknown key falls through with
        // no action. Delete and mute pass request codes 10 and 8, which the activity's
        // onActivityResult routes to submitDelete and submitMute.
        switch ((option.key)) {
            case "can_delete":
                this.activity.postActions.reportForDelete(this.comment, 10);
                break;
            case "can_mute":
                this.activity.postActions.reportForMute(this.comment, 8);
                break;
            case "can_unmute":
                // Unmute goes straight to unmuteComment, with no confirmation screen.
                this.activity.postActions.unmuteComment(this.comment);
                break;
            case "can_report":
                this.activity.postActions.reportComment(this.comment);
                break;
            case "can_copy":
                this.activity.postActions.copyComment(comment);
                break;
            // The reply is deferred by posting it to a Handler on the current thread's looper. It
            // then changes the input hint and sets replyTarget, which the send button reads.
            case "can_reply":
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.replyInput.setHint("回复 " + comment.mNick + ":");
                        activity.replyTarget = comment;
                    }
                });

                break;
        }
    }
}
