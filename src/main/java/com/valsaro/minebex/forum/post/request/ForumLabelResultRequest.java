/*
 * Paged request for question-post tag search with api_v 2; this constructor sets no search terms.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumLabelResult;

/**
 * 问答帖标签搜索
 */
public class ForumLabelResultRequest extends ForumPageRequest<ForumLabelResult> {

    public ForumLabelResultRequest() {
        setApiMethod("yuerbao.forum.wenda.post.tag.search");
        mUrlParams.put("api_v", 2);
    }
}
