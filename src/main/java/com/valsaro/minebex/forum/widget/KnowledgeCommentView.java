/*
 * Shows a knowledge comment's like and reply counts, and holds the like state.
 * KnowledgeCommentClickListener and both request callbacks read and write that state through
 * package-private fields. Callers set the id, praise flag, counts and display strings, then call
 * refreshLikeView to draw them, because the setters do not redraw. When a LikeListener is set, the
 * callbacks hand it the result and leave the view as it is.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.request.ToolKnowledgeCommentLikeRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

public class KnowledgeCommentView extends LinearLayout {

    /**
     * Receives the comment id from a successful like or unlike response; when it is set, the
     * callbacks leave the counts, hasPraise and the icon unchanged.
     */
    public interface LikeListener {
        void onPraised(String commentId);
        void onUnpraised(String commentId);
    }

    /**
     * 是否已经点赞
     */
    boolean hasPraise;

    /**
     * 点赞的数量
     */
    String likeCountStr;

    /**
     * 回复的数量
     */
    private String replyStr;

    private TextView praiseText;

    private TextView replyText;

    public View likeButton;

    private View replyButton;

    /**
     * 评论id
     */
    String commentId;

    /**
     * The numeric like count. While it is above zero, refreshLikeView first offers likeCountStr to
     * ForumViewHelper.setTextIfNotEmpty and shows this number only when that call returns false.
     */
    int likeCount;
    private int replyCount;

    LikeListener likeListener;

    /**
     * 额外的点赞事件
     */
    View.OnClickListener extraLikeListener;

    /**
     * The last like or unlike request sent. The click listener replaces it only when it is null or
     * inactive, and UnlikeRequestCallback sets it to null on success.
     */
    ToolKnowledgeCommentLikeRequest likeRequest;

    public KnowledgeCommentView(Context context) {
        super(context);
        initViews();
    }

    public KnowledgeCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates into this LinearLayout itself, so the findViewById lookups below must come
        // after it.
        LayoutInflater.from(getContext()).inflate(R.layout.tool_layout_knowledge_comment_view, this);
        this.praiseText = (TextView) findViewById(R.id.tv_praise);
        this.replyText = (TextView) findViewById(R.id.tv_reply);
        this.likeButton = findViewById(R.id.btn_praise);
        ForumViewHelper.setWidthByRatio(2, this.likeButton, 1, 1);
        this.replyButton = findViewById(R.id.btn_reply);
        ForumViewHelper.setWidthByRatio(2, this.replyButton, 1, 1);
    }

    /**
     * Sets the icon and text colour from hasPraise, then sets the like and reply labels from their
     * counts and display strings.
     */
    public final void refreshLikeView() {
        if (hasPraise) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fourm_knowledge_ic_support_small, 0, 0, 0);
            praiseText.setTextColor(getResources().getColor(R.color.color_ff6a82));
        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_knowledge_ic_un_support_small, 0, 0, 0);
            praiseText.setTextColor(getResources().getColor(R.color.color_8f8f8f));
        }
        //点赞数字
        if (this.likeCount > 0) {
            if(!ForumViewHelper.setTextIfNotEmpty(likeCountStr, this.praiseText)) {
                this.praiseText.setText(String.valueOf(likeCount));
            }
        } else {
            // A zero or negative count shows a fixed word instead of a number; e.g. likeCount 0
            // shows the word even when likeCountStr is "5".
            this.praiseText.setText("赞");
        }
        //评论数字
        if (this.replyCount > 0) {
            if(!ForumViewHelper.setTextIfNotEmpty(replyStr, this.replyText)) {
                this.replyText.setText(String.valueOf(replyCount));
            }
        } else {
            this.replyText.setText("评论");
        }
    }

    /**
     * Reply taps go only to the caller's listener.
     */
    public void setReplyClickListener(OnClickListener onClickListener) {
        this.replyButton.setOnClickListener(onClickListener);
    }

    public LikeListener getLikeListener() {
        return likeListener;
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * KnowledgeCommentClickListener calls this after every tap that passes the login check.
     */
    public void setExtraLikeListener(OnClickListener likeListener) {
        this.extraLikeListener = likeListener;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Changes only the flag; call refreshLikeView afterwards to update the icon and colour.
     */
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
