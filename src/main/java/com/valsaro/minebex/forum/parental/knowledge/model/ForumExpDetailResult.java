/*
 * Reply of the child-comment listing: one main comment plus a page of its child comments. getList
 * hands only the children to list handling. isEmpty reports empty only when the main comment is
 * null and ValueUtils.isNotEmpty rejects the child list, so a main comment with no replies still
 * counts as content.
 */
package com.valsaro.minebex.forum.parental.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.forum.common.base.ValueUtils;
import com.valsaro.minebex.forum.parental.knowledge.bean.ForumKnowledgeCommentBean;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.model.Emptyable;

import java.util.List;

public class ForumExpDetailResult extends ForumBaseModel implements Emptyable, ListContainer<ForumKnowledgeCommentBean> {
    @SerializedName("comment")
    public ForumKnowledgeCommentBean mMainComment;       // 主评论

    @SerializedName("child_comments")
    public List<ForumKnowledgeCommentBean> mChildCommentList;

    @Override
    public List<ForumKnowledgeCommentBean> getList() {
        return mChildCommentList;
    }

    @Override
    public boolean isEmpty() {
        return mMainComment == null && !ValueUtils.isNotEmpty(mChildCommentList);
    }
}
