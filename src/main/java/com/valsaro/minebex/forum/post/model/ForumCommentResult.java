/*
 * Gson result returned after a comment is posted: answer toast text, jump URL, new comment id,
 * comment object and user.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumCommentResult extends BaseModel {

    @SerializedName("answer_text")
    public String mAnswerToastTxt;
    // 成功回答后跳转 url
    @SerializedName("target_url")
    public String mAnswerDialogJumpUrl;

    @SerializedName("comment_id")
    public int mCommentId;

    @SerializedName("comment")
    public Comment mComment;

    @SerializedName("user")
    public UserModel mUserModel;

    public List<String> mImages;

}
