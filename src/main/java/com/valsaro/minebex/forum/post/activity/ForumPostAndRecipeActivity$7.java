/*
 * Dispatches the option chosen in the comment options dialog by its key. Each branch passes a
 * label to analyse and then triggers the matching activity action. Report and unmute read the
 * activity's commentToOperate, while copy and reply use the comment captured when this listener
 * was created. Keys not listed are ignored.
 */
package com.valsaro.minebex.forum.post.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.forum.post.CommentOptionsDialog;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.utils.ForumNavigator;

final class ForumPostAndRecipeActivity$7 implements CommentOptionsDialog.OnOptionSelectedListener {
    final ForumPostAndRecipeActivity activity;
    final Comment comment;

    ForumPostAndRecipeActivity$7(ForumPostAndRecipeActivity forumPostAndRecipeActivity, Comment comment) {
        this.activity = forumPostAndRecipeActivity;
        this.comment = comment;
    }

    public final void onOptionSelected(CommentOptionsDialog.Option option) {
        switch(option.key) {
            case "can_report":
                activity.analyse("帖子详情页_长按回复操作框_举报");
                // The complaint is opened with type 3, passing the comment id as a string.
                ForumNavigator.openComplain(activity, 3, String.valueOf(activity.commentToOperate.mCommentId));
                return;
            case "can_delete":
                activity.analyse("帖子详情页_长按回复操作框_删评论");
                // Delete and mute both go through access$15900 and differ only in their two
                // integer arguments.
                ForumPostAndRecipeActivity.access$15900(activity, 10, 2);
                return;
            case "can_mute":
                activity.analyse("帖子详情页_长按回复操作框_禁言");
                ForumPostAndRecipeActivity.access$15900(activity, 8, 0);
                return;
            case "can_unmute":
                activity.analyse("帖子详情页_长按回复操作框_取消禁言");
                // Unmute calls access$10100 directly with the commenter's uid, the comment id and
                // false.
                ForumPostAndRecipeActivity.access$10100(activity, activity.commentToOperate.mUid, null, activity.commentToOperate.mCommentId, false, 0);
                return;
            case "can_copy":
                activity.analyse("帖子详情页_长按回复操作框_复制");
                ForumPostAndRecipeActivity.access$16000(activity, comment);
                return;
            case "can_reply":
                activity.analyse("帖子详情页_长按回复操作框_回复");
                // Reply goes ahead only when checkLogin returns true; otherwise the method simply
                // returns.
                if (ForumNavigator.checkLogin(activity)) {
                    // The reply prompt is posted to a Handler on the current thread's looper, so
                    // it runs after this callback returns.
                    new Handler().post(new Runnable() {
                        public final void run() {
                            // For example, floor info "F3" and nick "Ann" give "回复 F3 Ann:"; with
                            // empty floor info the result is "回复 Ann:".
                            StringBuilder stringBuilder = new StringBuilder("回复 ");
                            if (!TextUtils.isEmpty(comment.mFloorInfo)) {
                                stringBuilder.append(comment.mFloorInfo).append(" ");
                            }
                            stringBuilder.append(comment.mNick).append(":");
                            ForumPostAndRecipeActivity.access$15300(activity, stringBuilder.toString(), comment);
                        }
                    });
                    return;
                }
                return;
            default:
                return;
        }
    }
}
