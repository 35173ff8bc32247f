/*
 * Applies an unlike response to a KnowledgeCommentView. On success it either gives the comment id
 * to the view's LikeListener, or lowers the count, clears the praise flag, redraws and posts an
 * IdTextPair on the default EventBus. In both cases it then sets the view's likeRequest to null,
 * so the click listener's null check passes on the next tap.
 */
package com.valsaro.minebex.forum.widget;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.IdTextPair;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeLikeResult;

import de.greenrobot.event.EventBus;

final class UnlikeRequestCallback extends ForumResponseListener {

    private KnowledgeCommentView commentView;

    UnlikeRequestCallback(KnowledgeCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onFinished() {

    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        // The cast expects a ToolKnowledgeLikeResult, as in LikeRequestCallback.
        ToolKnowledgeLikeResult resp = (ToolKnowledgeLikeResult) baseModel;
        if (resp.isSuccess()) {
            if (this.commentView.likeListener != null) {
                this.commentView.likeListener.onUnpraised(resp.mCommentId);
            } else {
                // Decrements only when the display string is all digits and the count is positive,
                // so the count never drops below 0. For example, "3" with likeCount 3 becomes 2
                // and "2"; a non-digit string leaves both unchanged.
                if (!TextUtils.isEmpty(this.commentView.likeCountStr) && TextUtils.isDigitsOnly(this.commentView.likeCountStr) && this.commentView.likeCount > 0) {
                    this.commentView.likeCount = this.commentView.likeCount - 1;
                    this.commentView.likeCountStr = String.valueOf(this.commentView.likeCount);
                }
                this.commentView.hasPraise = false;
                this.commentView.refreshLikeView();
                EventBus.getDefault().post(new IdTextPair(5, this.commentView.commentId));
            }
            this.commentView.likeRequest = null;
        }
    }

    @Override
    public final void onLoadFailed(Exception e) {

    }
}
