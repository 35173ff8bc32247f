/*
 * Applies a like response to a KnowledgeCommentView. On success it either gives the comment id to
 * the view's LikeListener, or raises the count, marks the view praised, redraws it and posts an
 * IdTextPair on the default EventBus. In both cases it then shows a toast. The finish and failure
 * callbacks do nothing.
 */
package com.valsaro.minebex.forum.widget;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.IdTextPair;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeLikeResult;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class LikeRequestCallback extends ForumResponseListener {

    private KnowledgeCommentView commentView;

    LikeRequestCallback(KnowledgeCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onFinished() {

    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        // The cast expects the like request to return a ToolKnowledgeLikeResult; any other model
        // type throws ClassCastException.
        ToolKnowledgeLikeResult resp = (ToolKnowledgeLikeResult) baseModel;
        if (resp.isSuccess()) {
            if (this.commentView.likeListener != null) {
                this.commentView.likeListener.onPraised(resp.mCommentId);
            } else {
                // The count goes up only when the display string is all digits or the count is
                // zero. For example, likeCount 0 with a null string becomes 1 and "1", while a
                // string such as "1.2k" with a count of 1200 leaves both unchanged.
                if ((!TextUtils.isEmpty(this.commentView.likeCountStr) && TextUtils.isDigitsOnly(this.commentView.likeCountStr)) || this.commentView.likeCount == 0) {
                    this.commentView.likeCount = this.commentView.likeCount + 1;
                    this.commentView.likeCountStr = String.valueOf(this.commentView.likeCount);
                }
                this.commentView.hasPraise = true;
                this.commentView.refreshLikeView();
                EventBus.getDefault().post(new IdTextPair(4, this.commentView.commentId));
            }
            ToastUtils.showShortToast("赞+1");
        }

    }

    @Override
    public final void onLoadFailed(Exception e) {

    }

}
