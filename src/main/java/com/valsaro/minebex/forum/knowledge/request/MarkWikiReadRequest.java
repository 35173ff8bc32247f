/*
 * POST request marking one wiki as read: wiki_id goes in the body and the api_v URL parameter is
 * set to 2. The response is parsed as MarkWikiReadModel, whose share_info feeds the poster.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.knowledge.model.MarkWikiReadModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 标记wiki已读
 */
public class MarkWikiReadRequest  extends ForumApiRequest<MarkWikiReadModel> {

    public MarkWikiReadRequest(String id) {
        setApiMethod("yuerbao.forum.wiki.read.add");
        setRequestType(NetRequest.RequestType.POST);
        putEntityParam("wiki_id",id);
        putUrlParam("api_v",2);
    }
}
