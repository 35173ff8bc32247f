/*
 * Handles the response to a like or unlike request on the detail page. On success it flips the
 * main comment's like status, moves its count by one and redraws the like area through the
 * fragment.
 */
package com.valsaro.minebex.forum.knowledge;

import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeLikeResult;
import com.valsaro.minebex.utils.ToastUtils;

final class ExpDetailFragment$3 extends ForumResponseListener {
    private ExpDetailFragment fragment;

    ExpDetailFragment$3(ExpDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataLoaded(BaseModel model) {
        ToolKnowledgeLikeResult likeResult = (ToolKnowledgeLikeResult) model;
        if (likeResult.isSuccess()) {
            // hasPraised is read before refreshLikeState updates it, so it still holds the state
            // at click time: a praised comment becomes 0 and its count drops, an unpraised one
            // becomes 1 and its count rises.
            fragment.mainComment.mLikeStatus = fragment.hasPraised ? 0 : 1;
            if (fragment.hasPraised) {
                fragment.mainComment.mLikeCountInt--;
            } else {
                fragment.mainComment.mLikeCountInt++;
            }
            //刷新点赞图标 和 文字
            fragment.refreshLikeState();
            // refreshLikeState has recomputed hasPraised by now, so the message is toasted only
            // when the comment ended up liked.
            if (fragment.hasPraised && !TextUtils.isEmpty(likeResult.mMessage)) {
                ToastUtils.showShortToast(likeResult.mMessage);
            }
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
    }

    @Override
    public final void onFinished() {
    }
}
