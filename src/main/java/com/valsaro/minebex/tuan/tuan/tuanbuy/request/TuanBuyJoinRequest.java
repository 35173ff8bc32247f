/*
 * POST request that joins an existing group by its token. The token goes in the body parameters
 * and the reply is parsed as TuanBuyResult.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;

public class TuanBuyJoinRequest extends BaseApiRequest<TuanBuyResult> {

    public TuanBuyJoinRequest(String token) {
        setApiMethod("minebex.item.group.join");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("token", token);
    }
}
