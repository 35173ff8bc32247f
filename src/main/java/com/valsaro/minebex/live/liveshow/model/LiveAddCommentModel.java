/*
 * Reads the id of a newly added comment from a response, on top of the CommonData fields.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 直播间评论model
 */
public class LiveAddCommentModel extends CommonData {
    /**
     * Gson fills this from the JSON key comment_id.
     */
    @SerializedName("comment_id")
    @Expose
    public int mCommentId;
}
