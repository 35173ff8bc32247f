/*
 * Response to an opinion update, echoing opinion_type as an int.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class UpdateKnowledgeOpinionResult extends BaseModel{
    @SerializedName("opinion_type")
	public int mSupportType;
}
