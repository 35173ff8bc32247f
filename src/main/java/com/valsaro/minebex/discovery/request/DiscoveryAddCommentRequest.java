/*
 * Builds a POST request that adds a comment to a moment. The text and the moment id go into the
 * entity (body) parameters, not the URL parameters.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryAddCommentRequest extends BaseApiRequest<CommonData> {

    public DiscoveryAddCommentRequest(int momentId, String content) {
        super();
        setApiMethod("minebex.discovery.moment.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("content", content);
        mEntityParams.put("moment_id", momentId);
    }
}
