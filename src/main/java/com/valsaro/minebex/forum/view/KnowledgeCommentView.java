package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.common.base.ForumBaseListener;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.forum.common.base.ForumIntentHelper;
import com.valsaro.minebex.forum.common.base.ValueUtils;
import com.valsaro.minebex.forum.knowledge.IdTextPair;
import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeLikeResult;
import com.valsaro.minebex.forum.parental.knowledge.request.ForumKnowledgeCommentLikeRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 基础知识的评论视图
 */
public class KnowledgeCommentView extends LinearLayout {

    /**
     * Render state. updateViews reads only these fields, so change them before calling it.
     */
    private String commentId;
    private boolean hasPraise;
    private String likeCountStr;
    private String replyStr;
    private int likeCount;
    private int replyCount;

    private View praiseButton;
    private View replyButton;

    private TextView praiseText;
    private TextView replyText;

    private LikeListener likeListener;
    private View.OnClickListener extraLikeListener;

    private ForumKnowledgeCommentLikeRequest likeRequest;

    public KnowledgeCommentView(Context context) {
        super(context);

        initViews();
    }

    public KnowledgeCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_knowledge_comment_view, this);

        praiseText = (TextView) findViewById(R.id.tv_praise);
        replyText = (TextView) findViewById(R.id.tv_reply);

        praiseButton = findViewById(R.id.btn_praise);
        replyButton = findViewById(R.id.btn_reply);
    }

    /**
     * Stores all values before rendering, then replaces any earlier praise click listener.
     */
    public void bindData(String commentId, boolean hasPraise, int likeCount, int replyCount, String likeCountStr, String replyStr) {
        setCommentId(commentId);
        setHasPraise(hasPraise);
        setLikeCount(likeCount);
        setReplyCount(replyCount);
        setLikeCountStr(likeCountStr);
        setReplyStr(replyStr);

        updateViews();

        praiseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in nothing happens, and the extra listener is not called either.
                if (ForumIntentHelper.checkLogin(getContext())) {
                    if (KnowledgeCommentView.this.hasPraise) {
                        sendUnlikeRequest();
                    } else {
                        sendLikeRequest();
                    }

                    // Runs right after queueing, before any result, and also when a pending
                    // request made the tap send nothing.
                    if (extraLikeListener != null) {
                        extraLikeListener.onClick(v);
                    }
                }
            }
        });
    }

    private void updateViews() {
        if (isPraised()) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tool_ic_zs_yizhan, 0, 0, 0);
            praiseText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tool_ic_zs_zhan, 0, 0, 0);
            praiseText.setTextColor(getResources().getColor(R.color.text_main_99));
        }

        // A positive count shows the server text if it is non-empty, otherwise the number. Zero or
        // less shows the placeholder word.
        if (likeCount > 0) {
            if (!ValueUtils.setTextIfNotEmpty(likeCountStr, praiseText)) {
                praiseText.setText(String.valueOf(likeCount));
            }
        } else {
            praiseText.setText("赞");
        }

        if (replyCount > 0) {
            if (!ValueUtils.setTextIfNotEmpty(replyStr, replyText)) {
                replyText.setText(String.valueOf(replyCount));
            }
        } else {
            replyText.setText("回复");
        }
    }

    public void setReplyClickListener(OnClickListener listener) {
        replyButton.setOnClickListener(listener);
    }

    private void sendLikeRequest() {
        // Only one like or unlike request may be in flight at a time, so taps while one is pending
        // are dropped. Like sends 1 and unlike sends 2.
        if (likeRequest == null || likeRequest.isFinish()) {
            likeRequest = new ForumKnowledgeCommentLikeRequest(commentId, 1);
            likeRequest.setRequestListener(likeCallback);
            RequestGuard.addRequest(likeRequest);
        }
    }

    private void sendUnlikeRequest() {
        if (likeRequest == null || likeRequest.isFinish()) {
            likeRequest = new ForumKnowledgeCommentLikeRequest(commentId, 2);
            likeRequest.setRequestListener(unlikeCallback);
            RequestGuard.addRequest(likeRequest);
        }
    }

    private RequestListener<ForumKnowledgeLikeResult> likeCallback = new ForumBaseListener() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            handleLikeResult((ForumKnowledgeLikeResult) model);
        }

        public void handleLikeResult(ForumKnowledgeLikeResult result) {
            if (likeListener != null) {
                // With a likeListener set, the local count, praise flag and event are left to that
                // listener, and the view is not redrawn here.
                likeListener.onLike(result.mCommentId);
            } else {
                // 只在点赞文案是纯数字或当前没有赞时才自增
                if (!TextUtils.isEmpty(likeCountStr) && TextUtils.isDigitsOnly(likeCountStr) || likeCount == 0) {
                    likeCountStr = String.valueOf(++likeCount);
                }

                hasPraise = true;
                updateViews();

                de.greenrobot.event.EventBus.getDefault().post(new IdTextPair(4, commentId));
            }

            // Shown in both branches.
            ToastUtils.showToast("赞+1");
            // Clearing the field lets the next tap send a new request.
            likeRequest = null;
        }
    };

    private RequestListener<ForumKnowledgeLikeResult> unlikeCallback = new ForumBaseListener() {
        @Override
        public void onSuccess(ForumBaseModel model) {
            handleLikeResult((ForumKnowledgeLikeResult) model);
        }

        public void handleLikeResult(ForumKnowledgeLikeResult result) {
            if (likeListener != null) {
                likeListener.onUnlike(result.mCommentId);
            } else {
                // Decrements only numeric text and only above zero, so the count never goes
                // negative.
                if (!TextUtils.isEmpty(likeCountStr) && TextUtils.isDigitsOnly(likeCountStr) && likeCount > 0) {
                    likeCountStr = String.valueOf(--likeCount);
                }

                hasPraise = false;
                updateViews();

                // Posted only when no likeListener is set.
                de.greenrobot.event.EventBus.getDefault().post(new IdTextPair(5, commentId));
            }

            likeRequest = null;
        }
    };

    public interface LikeListener {
        void onLike(String commentId);
        void onUnlike(String commentId);
    }

    public LikeListener getLikeListener() {
        return likeListener;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setExtraLikeListener(OnClickListener extraLikeListener) {
        this.extraLikeListener = extraLikeListener;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean isPraised() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getLikeCountStr() {
        return likeCountStr;
    }

    public void setLikeCountStr(String likeCountStr) {
        this.likeCountStr = likeCountStr;
    }

    public String getReplyStr() {
        return replyStr;
    }

    public void setReplyStr(String replyStr) {
        this.replyStr = replyStr;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
