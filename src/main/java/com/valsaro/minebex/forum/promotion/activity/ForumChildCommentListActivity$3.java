/*
 * Send-button handler for the reply bar: it works out which comment the reply targets, logs an
 * analytics event, and after a login check opens SendPostDialogFragment with the typed text.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.utils.ToastUtils;

final class ForumChildCommentListActivity$3 implements View.OnClickListener {
    private ForumChildCommentListActivity activity;

    ForumChildCommentListActivity$3(ForumChildCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A replyTarget that is null or has comment id 0 gives 0, which falls back to the
        // activity's commentId, so a plain reply goes to the top comment.
        int parentCommentId = this.activity.replyTarget == null?0:this.activity.replyTarget.mCommentId;
        String inputText = this.activity.replyInput.getText().toString();
        this.activity.analyse("帖子评论详情页_回复工具栏_发布");
        if(ForumNavigator.checkLogin(this.activity)) {
            // Text made only of whitespace, such as "   ", is rejected with a toast instead of
            // being sent.
            if(!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(inputText.trim())) {
                SendPostDialogFragment.newCommentInstance(parentCommentId == 0?this.activity.commentId:parentCommentId, this.activity.postId, inputText, null).show(this.activity.getSupportFragmentManager(), "SendPostDialogFragment");
            } else {
                ToastUtils.showShortToast("还没有输入内容哦");
            }
        }

    }
}
