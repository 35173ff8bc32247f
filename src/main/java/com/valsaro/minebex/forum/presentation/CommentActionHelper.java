/*
 * Runs the actions a forum screen offers on a comment: muting its author, lifting a mute, deleting
 * it with a reason, copying its text and opening a reply box. Muting and deleting take two steps.
 * startReport or startDeleteReason remembers the comment and opens a reason page, and the caller
 * must pass that page's result Intent to onReportResult or onDeleteReasonResult, which then sends
 * the request. Success callbacks show a toast and record mute state in mutedUsers, or tell a
 * context that implements CommentDeleteListener which comment was deleted. filterMuteActions trims
 * the menu using a caller-supplied muted flag.
 */
package com.valsaro.minebex.forum.presentation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.valsaro.minebex.utils.ClipboardUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog.DialogItem;
import com.valsaro.minebex.forum.data.request.ForumDeleteCommentRequest;
import com.valsaro.minebex.forum.data.request.ForumMuteRequest;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.custom.ForumCommentView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommentActionHelper {

    private Context context;
    /**
     * Keyed by the user id as a string. It holds true after a mute succeeds and false after an
     * unmute succeeds, and has no entry for users not changed here.
     */
    public Map<String, Boolean> mutedUsers = new ConcurrentHashMap<>();
    private CommentDeleteListener deleteListener; // 接受删除回调类

    public CommentActionHelper(Context context) {
        this.context = context;
        // Set only when the context implements the interface; otherwise a successful delete just
        // shows the toast.
        if (context instanceof CommentDeleteListener) {
            deleteListener = (CommentDeleteListener) context;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 待禁言用户的评论
     */
    private CommentModel muteTarget;

    /**
     * 待删除的评论
     */
    private CommentModel deleteTarget;

    /**
     * The target stays stored until the next call replaces it, so a result always applies to the
     * most recently reported item.
     */
    public void startReport(CommentModel item, int requestCodeForReportPage) {
        muteTarget = item;
        startReasonPage(context, 0, requestCodeForReportPage);
    }

    public void onReportResult(Intent data) {
        // Missing extras give a reason of -1 and a null text, which go into the request unchanged.
        int reason = data.getIntExtra("result_id", -1);
        String reasonText = data.getStringExtra("key_custom_reason");
        // Without an earlier startReport, muteTarget is null and no request is sent.
        if (muteTarget != null) {
            // Concatenating with an empty string turns the numeric uid into text, for example 42
            // becomes "42"; the comment id is sent as the tid.
            muteUser("" + muteTarget.mUid, muteTarget.getId(), reason, reasonText);
        }
    }

    public void cancelMute(CommentModel item) {
        // An unmute is skipped when the uid is 0 or the comment id is empty.
        if (item.mUid != 0 && !TextUtils.isEmpty(item.getId())) {
            cancelMuteUser("" + item.mUid, item.getId());
        }
    }

    public void openReport(CommentModel item) {
        ForumIntentHelper.openComplaint(context, 3, item.getId());
    }

    public void startDeleteReason(CommentModel item, int requestCodeForReasonPage) {
        deleteTarget = item;
        startReasonPage(context, 2, requestCodeForReasonPage);
    }

    /**
     * Reads the same extras as onReportResult but applies them to deleteTarget.
     */
    public void onDeleteReasonResult(Intent data) {
        int reason = data.getIntExtra("result_id", -1);
        String reasonText = data.getStringExtra("key_custom_reason");
        if (deleteTarget != null) {
            deleteComment(deleteTarget.getId(), reason, reasonText);
        }
    }

    public void copyComment(CommentModel item) {
        // The original content is preferred over mContent, and the same text serves as both the
        // clip label and the copied value.
        if (!TextUtils.isEmpty(item.mOriContent)) {
            ClipboardUtils.copyToClipboard(context, item.mOriContent, item.mOriContent);
        } else {
            ClipboardUtils.copyToClipboard(context, item.mContent, item.mContent);
        }
        BridgeToastHelper.showToast("已经复制到剪切板");
    }

    /**
     * 弹出评论回复框
     */
    public void showReplyView(ForumCommentView forumCommentView, CommentModel item) {
        // For a nick of "Ann" the hint reads "回复 Ann:"; the hint and target are set before input
        // mode starts.
        forumCommentView.setHint("回复 " + item.mNick + ":");
        forumCommentView.setComment(item);
        forumCommentView.enterInputMode();
    }

    /**
     * 评论删除时的回调接口
     */
    public interface CommentDeleteListener {
        void onCommentDeleted(int commentId);
    }

    public static void startReasonPage(Context context, int type, int requestCode) {
        ForumIntentHelper.openPostNative(context, type, requestCode);
    }


    private ForumMuteRequest muteRequest;

    /**
     * muteRequest is shared with cancelMuteUser, so while either request is unfinished, new mute
     * and unmute calls are dropped without notice.
     */
    public synchronized void muteUser(final String uid, String tid, int reason, String reasonText) {
        if (muteRequest == null || muteRequest.isFinish()) {
            muteRequest = ForumMuteRequest.createMute(uid, tid, "post_comment", reason, reasonText);
            muteRequest.setRequestListener(new ModelRequestListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    onMuteSucceeded((ForumBaseModel) data);
                }

                public void onMuteSucceeded(ForumBaseModel result) {
                    BridgeToastHelper.showToast("禁言成功");
                    // Only success is handled here, so a failed request leaves mutedUsers
                    // unchanged.
                    mutedUsers.put(uid, true);
                }

            });
            BridgeRequestManager.addRequest(context, muteRequest);
        }
    }

    public synchronized void cancelMuteUser(final String uid, String tid) {
        if (muteRequest == null || muteRequest.isFinish()) {
            muteRequest = ForumMuteRequest.createUnmute(uid, tid, "post_comment");
            muteRequest.setRequestListener(new ModelRequestListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    onCancelMuteSucceeded((ForumBaseModel) data);
                }

                public void onCancelMuteSucceeded(ForumBaseModel result) {
                    mutedUsers.put(uid, false);
                    BridgeToastHelper.showToast("取消禁言成功");
                }

            });
            BridgeRequestManager.addRequest(context, muteRequest);
        }
    }

    /**
     * 根据是否禁言过滤处理菜单项目
     */
    public List<DialogItem> filterMuteActions(List<DialogItem> list, boolean muted) {
        // The list is changed in place and the same instance is returned. For [can_mute,
        // can_unmute, copy] with muted true, the result is [can_unmute, copy]. If only one of the
        // two items is present, nothing is removed.
        if (ForumUtils.isNotEmpty(list)) {
            DialogItem muteAction = null;
            DialogItem cancelMuteAction = null;
            for(DialogItem item : list) {
                 if (item.value.equals("can_mute")) { // 禁言item
                     muteAction = item;
                 } else if (item.value.equals("can_unmute")) {
                     cancelMuteAction = item;
                 }
            }
            // 过滤掉禁言或者取消禁言选项
            if (muteAction != null && cancelMuteAction != null) {
                if (muted) {
                   list.remove(muteAction);
                } else {
                    list.remove(cancelMuteAction);
                }
            }
        }
        return list;
    }

    /**
     * 删除评论
     */
    public void deleteComment(final String id, final int reason, final String reasonText) {
        // Unlike muting, there is no in-flight check, so each call sends a new request.
        ForumDeleteCommentRequest req = new ForumDeleteCommentRequest(id);
        req.setReasonId(reason);
        req.setReasonText(reasonText);
        req.setRequestListener(new ModelRequestListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleSuccess(BridgeBaseModel data) {
                onDeleteResponse((ForumBaseModel) data);
            }

            public void onDeleteResponse(ForumBaseModel result) {
                // When the server reports failure, its message is shown in place of the success
                // toast.
                if (result.mSuccess) {
                    // 回调删除
                    if (deleteListener != null) {
                        // The string id is parsed into an int, so "123" becomes 123; a non-numeric
                        // id throws NumberFormatException at this point.
                        deleteListener.onCommentDeleted(Integer.valueOf(id));
                    }
                    BridgeToastHelper.showToast("删除评论成功");
                } else {
                    BridgeToastHelper.showToast(result.mMessage);
                }
            }
        });
        BridgeRequestManager.addRequest(context, req);
    }
}
