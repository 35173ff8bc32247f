/*
 * Builds the POST call that records a share of a wiki entry, sending wiki_id in the request body.
 * The reply is parsed only as the base forum model.
 */
package com.valsaro.minebex.forum.parental.knowledge.request;

import com.valsaro.minebex.forum.common.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumWikiShareRequest extends BaseApiRequest<ForumBaseModel> {
    public ForumWikiShareRequest(String wikiId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.wiki.share.add");
        mEntityParams.put("wiki_id", wikiId);
    }
}
