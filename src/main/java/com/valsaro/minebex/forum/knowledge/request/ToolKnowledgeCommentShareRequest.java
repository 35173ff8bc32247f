/*
 * Reports a comment share, passing comment_id as a URL parameter; no request type is set here, so
 * the base class default applies.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;

/**
 * 分享评论
 */
public class ToolKnowledgeCommentShareRequest extends ForumApiRequest<BaseModel> {
    /**
     * 处理评论分享回调
     * @param id  评论id
     */
    public ToolKnowledgeCommentShareRequest(String id) {
        setApiMethod("yuerbao.forum.wiki.comment.share.add");
        putUrlParam("comment_id",id);
    }
}
