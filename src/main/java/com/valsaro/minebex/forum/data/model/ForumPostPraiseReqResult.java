/*
 * Carries the post id that the praise response holds under post_id.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPostPraiseReqResult extends ForumBaseModel {

    @SerializedName("post_id")
    public String mPostId;
}
