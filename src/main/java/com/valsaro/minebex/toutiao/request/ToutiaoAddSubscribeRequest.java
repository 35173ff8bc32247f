/*
 * Sends a GET subscribe call for one author uid to the gateway host and parses the reply as
 * CommonData. It does not touch the local flag on ToutiaoAccount.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ToutiaoAddSubscribeRequest extends BaseApiRequest<CommonData> {
    public ToutiaoAddSubscribeRequest(long authorUid) {
        setApiMethod("minebex.toutiao.account.subscribe");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("author_uid", authorUid);
    }

    @Override
    protected String getHost() {
        return "http://api.example/gateway/route.html";
    }

}
