/*
 * Builds a GET request for the detail of one wiki entry, sending the wiki id and a fixed api_v
 * value as URL parameters.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.ForumKnowledgeDetailResult;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 育儿知识详情
 */
public class ForumWikiDetailRequest extends ForumApiRequest<ForumKnowledgeDetailResult> {

    public ForumWikiDetailRequest(String wikiId) {
        setApiMethod("minebex.forum.wiki.detail.get");
        setRequestType(NetRequest.RequestType.GET);
        setWikiId(wikiId);
        // api_v is put as the integer 2 and has no setter, so every instance of this request sends
        // the same api_v.
        mUrlParams.put("api_v", 2);
    }

    public ForumWikiDetailRequest setWikiId(String wikiId) {
        mUrlParams.put("wiki_id", wikiId);
        return this;
    }
}
