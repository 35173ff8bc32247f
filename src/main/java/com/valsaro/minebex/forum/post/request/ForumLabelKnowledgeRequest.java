/*
 * Builds a paged wiki search request for yuerbao.tool.wiki.search; the constructor sets no
 * keyword, display type or request type, so callers add keyword and display_type through the
 * chained setters, each returning this.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumLabelKnowledgeData;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 标签搜索知识
 */
public class ForumLabelKnowledgeRequest extends PageRequest<ForumLabelKnowledgeData> {
    public ForumLabelKnowledgeRequest() {
        setApiMethod("yuerbao.tool.wiki.search");
    }

    public ForumLabelKnowledgeRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public ForumLabelKnowledgeRequest setDisplayType(int type) {
        mUrlParams.put("display_type", type);
        return this;
    }
}
