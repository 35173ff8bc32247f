/*
 * POST request adding a comment or reply to a wiki, answered by a ToolAddKnowledgeCommentResult
 * carrying poster data.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.ToolAddKnowledgeCommentResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ToolAddKnowledgeCommentRequest extends ForumApiRequest<ToolAddKnowledgeCommentResult> {
    /**
     * 添加评论请求
     * @param id      wiki id
     * @param content 具体评论内容
     * @param parentId  父评论的id
     */
    public ToolAddKnowledgeCommentRequest(String id, String content,String parentId) {
        setApiMethod("yuerbao.forum.wiki.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        // All three values go into the body as given, including parent_id; none is checked here
        // for null or empty.
        putEntityParam("wiki_id", id);
        putEntityParam("parent_id", parentId);
        putEntityParam("content", content);
    }
}
