/*
 * GET request for the idle item info method whose reply is parsed into IdleConfigResult; the
 * constructor adds no parameters.
 */
package com.valsaro.minebex.idle.post.net;

import com.valsaro.minebex.idle.post.model.IdleConfigResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BBIdleItemInfoGetRequest extends BaseApiRequest<IdleConfigResult> {

    public BBIdleItemInfoGetRequest() {
        setApiMethod("minebex.module.idle.item.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
