/*
 * Builds a parameterless GET request for the forum group list API. The constructor sets only the
 * API method and request type, so an instance is ready as constructed.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumAllGroupReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumAllGroupListRequest extends BridgeBaseApiRequest<ForumAllGroupReqResult> {

    public ForumAllGroupListRequest() {
        setApiMethod("yuerbao.forum.group.list");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
