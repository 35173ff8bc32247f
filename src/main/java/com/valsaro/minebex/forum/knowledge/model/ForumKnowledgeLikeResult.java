/*
 * Response holding only the comment id returned after a like, read from "comment_id".
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumKnowledgeLikeResult extends BaseModel {

    @SerializedName("comment_id")
    public String mCommentId;

}
