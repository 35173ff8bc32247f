/*
 * Response carrying one main comment and its child comments; getList exposes only the children for
 * ListContainer, while isEmpty considers both parts.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.valsaro.minebex.forum.ForumUtils;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.frame.model.Emptyable;
import com.valsaro.minebex.frame.model.ListContainer;

import java.util.List;

public class ForumExpDetailResult extends BaseModel implements Emptyable,ListContainer<ForumKnowledgeCommentBean> {

    @SerializedName("comment")
    public ForumKnowledgeCommentBean mMainComment;

    @SerializedName("child_comments")
    public List<ForumKnowledgeCommentBean> mChildCommentList;

    @Override
    public List<ForumKnowledgeCommentBean> getList() {
        return mChildCommentList;
    }

    @Override
    public boolean isEmpty() {
        // True only when both parts are missing: a null main comment with an empty child list is
        // empty, while a main comment with no children is not.
        return mMainComment == null && !ForumUtils.isNotEmpty(mChildCommentList);
    }
}
