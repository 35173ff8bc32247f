/*
 * Gson-mapped reply of the wiki comment listing, holding the comments found under the comments
 * key. ForumWikiCommentListRequest produces it.
 */
package com.valsaro.minebex.forum.parental.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.forum.parental.knowledge.bean.ForumKnowledgeCommentBean;

import java.util.List;

public class ForumKnowledgeCommentReqResult extends ForumBaseModel{
    @SerializedName("comments")
    public List<ForumKnowledgeCommentBean> mComments;
}
