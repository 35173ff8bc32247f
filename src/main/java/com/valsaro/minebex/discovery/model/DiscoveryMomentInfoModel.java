/*
 * Holds the core of one post as nested in the detail response: its id, its text content, the
 * comment, view and like counters, and the viewer's like state. Missing counters parse as 0, and a
 * missing is_like parses as false.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 发现详情。
 */

public class DiscoveryMomentInfoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("moment_id")
    public int mMomentId;// 发现ID。

    @Expose
    @SerializedName("moment_content")
    public String mMomentContent;// 发送feed流内容。

    @Expose
    @SerializedName("comment_cnt")
    public int mCommentCnt;// 评论数。

    @Expose
    @SerializedName("view_cnt")
    public int mViewCnt;// 浏览数。

    @Expose
    @SerializedName("like_cnt")
    public int mLikeCnt;// 点赞数。

    @Expose
    @SerializedName("is_like")
    public boolean isLike;// 是否赞过。
}
