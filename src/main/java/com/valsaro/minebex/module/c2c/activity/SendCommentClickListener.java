/*
 * Sends a new comment or a reply for the current moment. Once the server accepts it, the comment
 * is inserted at the top of the activity's comment list without a reload. The send button is
 * disabled while this runs and re-enabled on every exit: not logged in, empty text, server
 * failure, success and error. Reply mode comes from mIsReply, mReplyNick and mReplyCommentId,
 * which a tap on a comment row sets, and it is cleared only after a successful send.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.CommentItem;
import com.valsaro.minebex.module.c2c.request.AddMomentCommentRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class SendCommentClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    SendCommentClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Disabling the button first stops a double tap from queueing two identical requests; each
        // early return below turns it back on.
        activity.mSendButton.setEnabled(false);
        if (!MineBexApplication.getInstance().isLogin()) {
            ToastUtils.showToast("请先登录");
            activity.mSendButton.setEnabled(true);
            Intent intent = new Intent(activity, LoginActivity.class);
            IntentUtils.startActivity(activity, intent);
            return;
        }

        // Text made only of whitespace counts as empty because it is trimmed here, but the content
        // that is sent is not trimmed.
        if (TextUtils.equals(activity.mCommentEdit.getText().toString().trim(), "")) {
            ToastUtils.showToast("评论不能为空");
            activity.mSendButton.setEnabled(true);
            return;
        }

        AddMomentCommentRequest request = new AddMomentCommentRequest();
        // mType is parsed as an int, so it must hold a decimal number.
        request.setType(Integer.valueOf(activity.mType).intValue()).setMomentId(activity.mProductDetail.mMomentId);
        if (!activity.mIsReply) {
            request.setContent(activity.mCommentEdit.getText().toString());
        } else {
            // A reply puts the target nick in front of the text and uses setParentId to link it to
            // the comment being answered.
            request.setContent("回复 " + activity.mReplyNick + ":" + activity.mCommentEdit.getText().toString()).setParentId(activity.mReplyCommentId);
        }

        request.setRequestListener(new ApiRequestListener<CommonData>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(CommonData CommonData) {
                handleResult(CommonData);
            }

            @Override
            public void onComplete() {

            }

            @SuppressWarnings("unchecked")
            public void handleResult(CommonData CommonData) {
                if (CommonData.success) {
                    CommentItem comment = new CommentItem();
                    comment.mNick = MineBexApplication.getInstance().getUserInfo().mNick;
                    comment.mAvatar = MineBexApplication.getInstance().getUserInfo().mAvatar;
                    // The server returns the new comment's id in data. Stored as mCommentId, it
                    // lets the long-press delete find this comment by id.
                    comment.mCommentId = Integer.valueOf(CommonData.data);
                    if (!activity.mIsReply)
                        comment.mContent = activity.mCommentEdit.getText().toString();
                    else
                        comment.mContent = "回复 " + activity.mReplyNick + ":" + activity.mCommentEdit.getText().toString();
                    comment.mUid = MineBexApplication.getInstance().getUserInfo().mUId;
                    comment.mGmtCreate = "刚刚";

                    activity.mCommentList.add(0, comment);

                    // Only the first five comments are shown. With six after the insert, indexes
                    // 0-4 go to the adapter and the more-comments entry appears.
                    if (activity.mCommentList.size() > 5) {
                        List<CommentItem> subLists = new ArrayList<CommentItem>();
                        for (int i = 0; i < 5; i++) {
                            subLists.add(activity.mCommentList.get(i));
                        }

                        activity.mCommentAdapter.setData(subLists);
                        activity.mMoreComments.setVisibility(View.VISIBLE);
                    } else {
                        activity.mCommentAdapter.setData(activity.mCommentList);
                    }

                    // Reply mode, the text and the hint are reset so that the next send is a plain
                    // comment.
                    activity.mIsReply = false;
                    activity.mCommentEdit.setText("");
                    activity.mCommentEdit.setHint("");
                    activity.mCommentCount += 1;
                    // mCommentCount drives the title and is copied into the detail's string count,
                    // which the delete path reads.
                    activity.mCommentTitle.setText(String.format("%s(%s)", activity.getString(R.string.comment), activity.mCommentCount));
                    activity.mProductDetail.mCommentCount = String.valueOf(activity.mCommentCount);

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.mCommentEdit.getWindowToken(), 0);
                } else {
                    ToastUtils.showToast(CommonData.message);
                }
                // Reached on both success and server failure, so the button comes back whatever
                // the result.
                activity.mSendButton.setEnabled(true);
            }

            @Override
            public void onError(Exception e) {
                // A transport error re-enables the button before handing the exception to the
                // activity.
                activity.mSendButton.setEnabled(true);
                activity.handleException(e);
            }
        });
        activity.addRequestToQueue(request);
    }
}
