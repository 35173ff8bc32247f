/*
 * Turns a tap on a comment row into reply mode. It stores the tapped comment's nick and id on the
 * activity, sets mIsReply, focuses the comment box and opens the soft keyboard.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valsaro.minebex.module.c2c.bean.CommentItem;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final C2CProductDetailActivity activity;

    CommentItemClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Adapter indexes are position - 1 because the list has one leading row before the
        // comments; the long-click handler treats position 0 the same way.
        activity.mCommentEdit.setHint(String.format("回复", ((CommentItem) activity.mCommentAdapter.getItem(position - 1)).mNick));
        activity.mIsReply = true;
        activity.mReplyNick = ((CommentItem) activity.mCommentAdapter.getItem(position - 1)).mNick;
        activity.mReplyCommentId = ((CommentItem) activity.mCommentAdapter.getItem(position - 1)).mCommentId;
        activity.mCommentEdit.requestFocus();
        KeyboardUtils.showSoftInput(activity, activity.mCommentEdit);
    }
}
