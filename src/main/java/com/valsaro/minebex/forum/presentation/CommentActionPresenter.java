/*
 * Moderation actions for one comment list: muting and unmuting a comment's author, deleting with a
 * reason, reporting, copying text and preparing a reply box. Mute and delete run in two steps: a
 * start method remembers the comment and opens a reason screen, and the matching on...ReasonResult
 * call, fed that screen's result Intent, sends the request. Mute and unmute share one request
 * slot. Their success callbacks record each uid's state in a shared map, which can be read when
 * building the action sheet.
 */
package com.valsaro.minebex.forum.presentation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ForumModelCallback;
import com.valsaro.minebex.forum.data.request.ForumDeleteCommentRequest;
import com.valsaro.minebex.forum.data.request.ForumMuteRequest;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;
import com.valsaro.minebex.forum.sheet.ActionSheetDialog;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommentActionPresenter {

    private Context mContext;

    /**
     * Comment waiting for its mute reason; set by startMute and read by onMuteReasonResult, so a
     * later startMute replaces it.
     */
    private CommentModel mMuteComment;

    /**
     * Comment waiting for its delete reason; the same handoff as the mute slot, between
     * startDelete and onDeleteReasonResult.
     */
    private CommentModel mDeleteComment;

    private OnDeleteListener mListener;

    /**
     * Uid string mapped to true after a mute succeeds and false after an unmute succeeds; a uid
     * with no entry has had neither succeed here.
     */
    public Map<String, Boolean> mMuteStates = new ConcurrentHashMap<>();

    /**
     * The one mute or unmute request in flight, checked by both methods before starting another.
     */
    private ForumMuteRequest mMuteRequest;

    public CommentActionPresenter(Context context) {
        mContext = context;
        // Only a context that implements OnDeleteListener is told about deletions; otherwise a
        // delete shows only its toast.
        if (context instanceof OnDeleteListener) {
            mListener = (OnDeleteListener) context;
        }
    }

    public void startMute(CommentModel comment, int value) {
        mMuteComment = comment;
        startReasonActivity(mContext, 0, value);
    }

    /**
     * Reads the reason id (-1 if absent) and optional custom text from the reason screen; does
     * nothing if startMute never stored a comment.
     */
    public void onMuteReasonResult(Intent result) {
        int id = result.getIntExtra("result_id", -1);
        String text = result.getStringExtra("key_custom_reason");
        if (mMuteComment != null) {
            muteUser(String.valueOf(mMuteComment.mUid), mMuteComment.getId(), id, text);
        }
    }

    public void cancelMute(CommentModel comment) {
        // Skips comments with no author uid (0) or no id, so no request is sent for them.
        if (comment.mUid != 0 && !TextUtils.isEmpty(comment.getId())) {
            unmuteUser(String.valueOf(comment.mUid), comment.getId());
        }
    }

    public void startReport(CommentModel comment) {
        ForumIntentHelper.reportComplaint(mContext, 3, comment.getId());
    }

    public void startDelete(CommentModel comment, int type) {
        mDeleteComment = comment;
        // Action 2 opens the reason screen for deletion, where startMute passes 0 for muting.
        startReasonActivity(mContext, 2, type);
    }

    public void onDeleteReasonResult(Intent result) {
        int id = result.getIntExtra("result_id", -1);
        String text = result.getStringExtra("key_custom_reason");
        if (mDeleteComment != null) {
            deleteComment(mDeleteComment.getId(), id, text);
        }
    }

    public void copyComment(CommentModel comment) {
        // Prefers the original content and falls back to the displayed content when the original
        // is null or empty.
        if (!TextUtils.isEmpty(comment.mOriContent)) {
            DisplayUtils.copyToClipboard(mContext, comment.mOriContent, comment.mOriContent);
        } else {
            DisplayUtils.copyToClipboard(mContext, comment.mContent, comment.mContent);
        }
        ToastUtils.showToast("\u5df2\u7ecf\u590d\u5236\u5230\u526a\u5207\u677f");
    }

    public void setReplyHint(ForumCommentView commentView, CommentModel reply) {
        // The hint is a fixed prefix, the replied-to nick and a colon; the view then gets the
        // reply target and switches to mode 2.
        StringBuilder builder = new StringBuilder("回复 ");
        builder.append(reply.mNick).append(":");
        commentView.setHint(builder.toString());
        commentView.setComment(reply);
        commentView.setupView(2);
    }

    public static void startReasonActivity(Context context, int action, int type) {
        ForumIntentHelper.openNativePost(context, action, type);
    }

    public synchronized void muteUser(final String uid, String id, int action, String reason) {
        // A call made while an earlier mute or unmute is unfinished is dropped without notice, so
        // two quick taps send a single request.
        if (mMuteRequest == null || mMuteRequest.isFinish()) {
            mMuteRequest = ForumMuteRequest.muteUser(uid, id, "post_comment", action, reason);
            mMuteRequest.setRequestListener(new ForumModelCallback<ForumBaseModel>() {
                @Override
                public void onSuccess2(ForumBaseModel model) {
                    ToastUtils.showToast("\u7981\u8a00\u6210\u529f");
                    mMuteStates.put(uid, true);
                }
            });
            ApiBlockFilter.dispatch(mMuteRequest);
        }
    }

    public synchronized void unmuteUser(final String uid, String id) {
        if (mMuteRequest == null || mMuteRequest.isFinish()) {
            mMuteRequest = ForumMuteRequest.unmuteUser(uid, id, "post_comment");
            mMuteRequest.setRequestListener(new ForumModelCallback<ForumBaseModel>() {
                @Override
                public void onSuccess2(ForumBaseModel model) {
                    mMuteStates.put(uid, false);
                    ToastUtils.showToast("\u53d6\u6d88\u7981\u8a00\u6210\u529f");
                }
            });
            ApiBlockFilter.dispatch(mMuteRequest);
        }
    }

    // When both mute and unmute entries are present, keep only the one that fits the current state
    public List<ActionSheetDialog.SheetItem> removeMuteOption(List<ActionSheetDialog.SheetItem> sheets, boolean muted) {
        if (ForumUtils.isNotEmpty(sheets)) {
            ActionSheetDialog.SheetItem mUtItem = null;
            ActionSheetDialog.SheetItem unMuteItem = null;
            for (ActionSheetDialog.SheetItem item : sheets) {
                // The textColor field carries the marker strings that tell mute and unmute items
                // apart; if several items match, the last one found is kept.
                if (item.textColor.equals("can_mute")) {
                    mUtItem = item;
                } else if (item.textColor.equals("can_unmute")) {
                    unMuteItem = item;
                }
            }

            // The list is changed in place. With only one of the two items present it stays as it
            // is; for example, muted=true with both present removes the mute item and leaves
            // unmute.
            if (mUtItem != null && unMuteItem != null) {
                if (muted) {
                    sheets.remove(mUtItem);
                } else {
                    sheets.remove(unMuteItem);
                }
            }
        }

        return sheets;
    }

    /**
     * Unlike muting there is no in-flight check, so each call sends its own request.
     */
    public void deleteComment(final String id, int type, String text) {
        ForumDeleteCommentRequest deleteRequest = new ForumDeleteCommentRequest(id);
        deleteRequest.setReasonId(type);
        deleteRequest.setReasonText(text);
        deleteRequest.setRequestListener(new ForumModelCallback<ForumBaseModel>() {
            @Override
            public void onSuccess2(ForumBaseModel model) {
                if (model.mSuccess) {
                    if (mListener != null) {
                        // The id must be a decimal integer string, because it is parsed with
                        // Integer.valueOf before the listener gets it.
                        mListener.onCommentDeleted(Integer.valueOf(id));
                    }
                    ToastUtils.showToast("\u5220\u9664\u8bc4\u8bba\u6210\u529f");
                } else {
                    // A reply that did not succeed shows the server's message instead of the
                    // success toast.
                    ToastUtils.showToast(model.mMessage);
                }
            }
        });
        ApiBlockFilter.dispatch(deleteRequest);
    }

    /**
     * Implemented by the Context passed to the constructor, so that the screen can drop a deleted
     * comment by its numeric id.
     */
    public interface OnDeleteListener {

        void onCommentDeleted(int cid);
    }
}
