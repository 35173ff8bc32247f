/*
 * Decodes a response that carries only a post id, kept as a string.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPostPraiseReqResult extends ForumBaseModel {
    @SerializedName("post_id")
    public String mPostId;
}
