/*
 * Gson model of a single comment: its id, the commenter's uid and author object, the text, and the
 * creation time string sent under created_at.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToutiaoComment extends MineBexBaseModel {

    @SerializedName("comment_id")
    @Expose
    public int mCommentId;

    @SerializedName("uid")
    @Expose
    public int mUid;

    @SerializedName("content")
    @Expose
    public String mContent;

    @SerializedName("created_at")
    @Expose
    public String mGmtCreate;

    @SerializedName("user")
    @Expose
    public ToutiaoAuthor mUser;
}
