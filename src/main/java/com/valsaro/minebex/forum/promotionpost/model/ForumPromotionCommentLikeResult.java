/*
 * Response to a hug request. The fragment uses mCommentId to find the row to animate.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPromotionCommentLikeResult extends ForumBaseModel{

    @SerializedName("comment_id")
    public String mCommentId;
}
