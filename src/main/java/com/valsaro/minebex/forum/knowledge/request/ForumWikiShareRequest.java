/*
 * Builds a POST request that records a share of a wiki entry, sending the wiki id in the entity
 * parameters and reading the reply as a plain BaseModel.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 育儿知识分享
 */
public class ForumWikiShareRequest extends ForumApiRequest<BaseModel> {

    public ForumWikiShareRequest(String wikiId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.wiki.share.add");
        mEntityParams.put("wiki_id", wikiId);
    }
}
