/*
 * Paged request for the child replies of one comment, sending comment_id, need_slide and api_v 3
 * as URL parameters.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.knowledge.bean.ToolExpDetailResult;

/**
 * 回复评论
 */
public class ToolExpDetailRequest extends ForumPageRequest<ToolExpDetailResult> {
    /**
     * 请求评论回复列表
     * @param id    评论id
     */
    public ToolExpDetailRequest(String id,boolean expertComment) {
        setApiMethod("yuerbao.forum.wiki.comment.children.list");
        putUrlParam("comment_id", id);
        // need_slide is 1 when expertComment is true and 0 otherwise.
        putUrlParam("need_slide",expertComment?1:0);
        putUrlParam("api_v",3);
    }
}
