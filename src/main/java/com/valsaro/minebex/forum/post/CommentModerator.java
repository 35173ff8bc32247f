/*
 * Carries out the bottom-menu actions on a comment: mute, unmute, report, delete with a reason,
 * and copy text. Mute and delete are two-step flows. reportForMute or reportForDelete stores the
 * target and opens a reason screen with a request code, and the caller later passes the result
 * Intent to submitMute or submitDelete. Mute and unmute share one request field, so only one of
 * them runs at a time, and each success is recorded in muteStates by user id. A confirmed deletion
 * is passed to the host when the Context implements OnCommentDeletedListener.
 */
package com.valsaro.minebex.forum.post;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.request.ForumDeleteCommentRequest;
import com.valsaro.minebex.forum.post.request.ForumMuteRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommentModerator {
    private Context context;

    /**
     * Set only when the Context given to the constructor implements the listener. Otherwise it
     * stays null, and a successful delete shows only a toast.
     */
    OnCommentDeletedListener host;
    private Comment reportedComment;//要被举报禁言的comment
    private Comment deleteTarget;//删除操作的目标对象
    /**
     * Holds the most recent mute or unmute request. While it is unfinished, any further mute or
     * unmute call is dropped.
     */
    private ForumMuteRequest muteRequest;

    // 记录自己对用户是否做了禁言操作
    public Map<Integer, Boolean> muteStates = new ConcurrentHashMap<>();

    public CommentModerator(Context context) {
        this.context = context;
        if (context instanceof OnCommentDeletedListener) {
            host = (OnCommentDeletedListener) context;
        }
    }

    // 底部菜单点击 - 被举报
    public final void reportForMute(Comment comment, int requestCode) {
        // Kept so that submitMute can act on this comment once the reason screen returns. The
        // screen is opened with 0 here and with 2 for deletion.
        reportedComment = comment;
        ForumNavigator.openPostNative(context, 0, requestCode);
    }

    public final void submitMute(Intent data) {
        // Missing extras give -1 for the reason id and null for the custom text.
        int reasonId = data.getIntExtra("result_id", -1);
        String customReason = data.getStringExtra("key_custom_reason");
        // Does nothing if reportForMute was never called on this instance.
        if (reportedComment != null) {
            requestMute(reportedComment.mUid, reportedComment.getId(), reasonId, customReason);
        }
    }

    // 底部菜单点击 - 取消禁言
    public final void unmuteComment(Comment comment) {
        // A zero uid or comment id counts as absent, so no request is sent.
        if (comment.mUid != 0 && comment.getId() != 0) {
            requestUnmute(comment.mUid, comment.getId());
        }
    }

    // 底部菜单点击 - 举报评论
    public final void reportComment(Comment comment) {
        ForumNavigator.openComplain(context, 3, String.valueOf(comment.getId()));
    }

    // 底部菜单点击 - 被举报删除评论
    public final void reportForDelete(Comment comment, int requestCode) {
        this.deleteTarget = comment;
        ForumNavigator.openPostNative(context, 2, requestCode);
    }

    public final void submitDelete(Intent data) {
        int reasonId = data.getIntExtra("result_id", -1);
        String customReason = data.getStringExtra("key_custom_reason");
        if (deleteTarget != null) {
            // The id is captured as final so the callback reports the comment that was actually
            // deleted, even if deleteTarget is reassigned before the response arrives.
            final int id = deleteTarget.getId();
            ForumDeleteCommentRequest request = new ForumDeleteCommentRequest(id);
            request.withReasonId(reasonId);
            request.withReasonText(customReason);
            request.setRequestListener(new ForumResponseListener<BaseModel>() {
                @Override
                public void onFinished() {
                }

                @Override
                public void onDataLoaded(BaseModel data) {
                    // A null response and a failed load both end silently, without a toast.
                    if (data != null) {
                        if (data.mSuccess) {
                            //通知 Host 数据变更
                            if (host != null) {
                                host.onCommentDeleted(id);
                            }
                            ToastUtils.showShortToast("删除评论成功");
                        } else {
                            ToastUtils.showShortToast(data.mMessage);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                }
            });
            RequestSender.send(request);
        }
    }

    // 底部菜单点击 - 复制文本
    public final void copyComment(Comment comment) {
        // Prefers the original content and falls back to the displayed content when the original
        // is null or empty. The same string is passed as both clipboard arguments.
        if (!TextUtils.isEmpty(comment.mOriContent)) {
            AppUtils3.copyToClipboard(context, comment.mOriContent, comment.mOriContent);
        } else {
            AppUtils3.copyToClipboard(context, comment.mContent, comment.mContent);
        }
        ToastUtils.showShortToast("已经复制到剪切板");
    }

    private synchronized void requestMute(final int uid, int replyId, int reasonId, String customReason) {
        // Returns early while an earlier mute or unmute is in flight. The synchronized modifier
        // stops two callers from passing this check together.
        if (muteRequest != null && !muteRequest.isFinished) {
            return;
        }
        muteRequest = ForumMuteRequest.mute(uid, replyId, "post_comment", reasonId, customReason);
        muteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onDataLoaded(BaseModel data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        ToastUtils.showShortToast("禁言成功");
                        // The user is marked muted only after the server confirms success.
                        muteStates.put(uid, true);
                    } else {
                        ToastUtils.showShortToast(data.mMessage);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        RequestSender.send(muteRequest);
    }

    private synchronized void requestUnmute(final int uid, int replyId) {
        if (muteRequest != null && !muteRequest.isFinished) {
            return;
        }
        muteRequest = ForumMuteRequest.unmute(uid, replyId, "post_comment");
        muteRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onDataLoaded(BaseModel data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        // A successful unmute overwrites any earlier true entry for this user.
                        muteStates.put(uid, false);
                        ToastUtils.showShortToast("取消禁言成功");
                    } else {
                        ToastUtils.showShortToast(data.mMessage);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });
        RequestSender.send(muteRequest);
    }

    /**
     * Description: 过滤 禁言/取消禁言 选项
     *
     * @param options  选项列表
     * @param isMuting 是否处于禁言状态
     */
    public static List<CommentOptionsDialog.Option> filterMuteOptions(List<CommentOptionsDialog.Option> options, boolean isMuting) {
        // An option is removed only when both can_mute and can_unmute are present. If isMuting is
        // true, can_mute is dropped; otherwise can_unmute is dropped. For keys [can_mute,
        // can_unmute, copy] with isMuting true, the result is [can_unmute, copy]. The list is
        // changed in place and returned. If a key occurs more than once, only its last match is
        // removed.
        if (ForumViewHelper.isListNotEmpty(options)) {
            CommentOptionsDialog.Option option1 = null;
            CommentOptionsDialog.Option option2 = null;
            for (CommentOptionsDialog.Option option : options) {
                if (option.key.equals("can_mute")) {
                    option1 = option;
                } else if (option.key.equals("can_unmute")) {
                    option2 = option;
                }
            }
            if (option1 != null && option2 != null) {
                if (isMuting) {
                    options.remove(option1);
                } else {
                    options.remove(option2);
                }
            }
        }
        return options;
    }

    // 删除评论的监听，用于通知 Host 数据变更
    public interface OnCommentDeletedListener {
        /**
         * Receives the id of the comment whose deletion the server confirmed.
         */
        void onCommentDeleted(int commentId);
    }
}
