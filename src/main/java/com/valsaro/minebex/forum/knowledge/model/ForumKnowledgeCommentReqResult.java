/*
 * Response wrapping the "comments" array as a list of comment beans, without any paging or count
 * fields.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.bean.ForumKnowledgeCommentBean;

import java.util.List;

public class ForumKnowledgeCommentReqResult extends BaseModel {

    @SerializedName("comments")
    public List<ForumKnowledgeCommentBean> mComments;

}
