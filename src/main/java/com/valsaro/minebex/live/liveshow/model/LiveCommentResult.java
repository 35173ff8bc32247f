/*
 * Gson model for a comment request result, holding a success flag, a server message, and the
 * returned comments as LiveMessage objects.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 评论请求结果
 */
public class LiveCommentResult extends MineBexBaseModel  {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("comments")
    public List<LiveMessage> comments;
}
