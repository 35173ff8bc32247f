/*
 * Response to adding a wiki comment; share_info maps to poster-sharing data.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ToolAddKnowledgeCommentResult extends BaseModel {

    @SerializedName("share_info")
    public PosterShareModel mPosterShare;
}
