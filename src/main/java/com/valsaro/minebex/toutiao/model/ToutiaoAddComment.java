/*
 * Gson result of adding a comment, adding only the new comment's id, read from comment_id, to what
 * CommonData carries.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 头条新增评论结果model
 */
public class ToutiaoAddComment extends CommonData {
    @SerializedName("comment_id")
    @Expose
    public int mCommentId;
}
