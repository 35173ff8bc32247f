/*
 * Request for the full forum group list: the constructor sets the API method name and the GET
 * verb, and the reply is parsed into ForumAllGroupReqResult.
 */
package com.valsaro.minebex.forum.group.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.group.model.ForumAllGroupReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumAllGroupListRequest extends ForumApiRequest<ForumAllGroupReqResult> {

    public ForumAllGroupListRequest() {
        setApiMethod("yuerbao.forum.group.list");
        setRequestType(NetRequest.RequestType.GET);
    }

}
