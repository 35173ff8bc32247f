/*
 * Builds a GET request for the operation reason list, keyed by a source string. The constructor
 * delegates to setSource, which can also be chained after construction to put a different source
 * into mUrlParams.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumOperateReasonReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumOperateReasonRequest extends BridgeBaseApiRequest<ForumOperateReasonReqResult> {
    public ForumOperateReasonRequest(String source) {
        setApiMethod("yuerbao.forum.operate.reason.get");
        setRequestType(NetRequest.RequestType.GET);
        setSource(source);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Returns this for chaining. The value goes into mUrlParams, not through put.
     */
    public ForumOperateReasonRequest setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }

}
