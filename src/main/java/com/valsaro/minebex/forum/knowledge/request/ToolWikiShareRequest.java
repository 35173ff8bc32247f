/*
 * POST request recording a wiki share, with wiki_id in the body and a plain BaseModel response
 * that carries no extra fields.
 */
package com.valsaro.minebex.forum.knowledge.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 分享请求
 */
public class ToolWikiShareRequest extends ForumApiRequest<BaseModel> {
    /**
     * 请求经验分享
     * @param wikiId wiki id
     */
    public ToolWikiShareRequest(String wikiId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.wiki.share.add");
        putEntityParam("wiki_id", wikiId);
    }
}
