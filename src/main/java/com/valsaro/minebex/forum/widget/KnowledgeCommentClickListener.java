/*
 * Handles taps on a KnowledgeCommentView's like control. After a login check, it sends a like or
 * unlike request based on the view's current praise flag, unless the previous request is still
 * active. It then passes the tap on to the view's extra listener. Results return through
 * LikeRequestCallback or UnlikeRequestCallback, which update the same view.
 */
package com.valsaro.minebex.forum.widget;

import android.view.View;

import com.valsaro.minebex.forum.knowledge.request.ToolKnowledgeCommentLikeRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.netlibrary.RequestSender;

public final class KnowledgeCommentClickListener implements View.OnClickListener {

    private KnowledgeCommentView commentView;

    public KnowledgeCommentClickListener(KnowledgeCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onClick(View v) {
        // A failed login check returns before any request is built and before the extra listener
        // runs.
        if(!ForumNavigator.checkLogin(this.commentView.getContext())) {
            return;
        }
        //判断是点赞还是取消点赞
        if(this.commentView.hasPraise) { //取消点赞
            // One request at a time: a tap sends nothing while the stored request is still active.
            // The unlike branch passes 2 and the like branch passes 1.
            if (this.commentView.likeRequest == null || !this.commentView.likeRequest.isActive()) {
                this.commentView.likeRequest =
                        new ToolKnowledgeCommentLikeRequest(this.commentView.commentId, 2);
                this.commentView.likeRequest.setRequestListener(new UnlikeRequestCallback(this.commentView));
                RequestSender.send(this.commentView.likeRequest);
            }
        } else {//点赞
            if (this.commentView.likeRequest == null || !this.commentView.likeRequest.isActive()) {
                this.commentView.likeRequest =
                        new ToolKnowledgeCommentLikeRequest(this.commentView.commentId, 1);
                this.commentView.likeRequest.setRequestListener(new LikeRequestCallback(this.commentView));
                RequestSender.send(this.commentView.likeRequest);
            }
        }
        // Runs on every tap that passes the login check, whether or not a request was sent.
        if(commentView.extraLikeListener != null) {
            commentView.extraLikeListener.onClick(v);
        }
    }
}
