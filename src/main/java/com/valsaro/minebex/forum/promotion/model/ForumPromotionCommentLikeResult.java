/*
 * Holds the body of a like or unlike call on an activity comment, which carries only the id of the
 * comment the server reports.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumPromotionCommentLikeResult extends BaseModel {
    @SerializedName("comment_id")
    public String mCommentId;
}
