/*
 * Server reply after posting a comment: the new comment id, its comment and user models, and the
 * text and URL used for an answer toast and dialog.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.UserModel;

import java.util.List;

public class ForumCommentResult extends ForumBaseModel {
    @SerializedName("answer_text")
    public String mAnswerToastTxt;
    @SerializedName("target_url")
    public String mAnswerDialogJumpUrl;
    /**
     * Held as a long here, while other comment models in this package keep comment_id as a String
     * or int.
     */
    @SerializedName("comment_id")
    public long mCommentId;
    @SerializedName("comment")
    public CommentModel mCommentModel;
    @SerializedName("user")
    public UserModel mUserModel;
    /**
     * 回复的用户上传的图片列表
     */
    public List<String> mImages;
}
