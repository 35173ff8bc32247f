/*
 * Builds the GET call for a wiki entry's detail, sending wiki_id and an api_v of 2 as URL
 * parameters. The reply is parsed into ForumKnowledgeDetailResult.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.parental.knowledge.model.ForumKnowledgeDetailResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumWikiDetailRequest extends BaseApiRequest<ForumKnowledgeDetailResult> {
    public ForumWikiDetailRequest(String wikiId) {
        setApiMethod("minebex.forum.wiki.detail.get");
        setRequestType(NetRequest.RequestType.GET);
        setWikiId(wikiId);
        mUrlParams.put("api_v", 2);
    }

    public ForumWikiDetailRequest setWikiId(String wikiId) {
        mUrlParams.put("wiki_id", wikiId);
        return this;
    }
}
