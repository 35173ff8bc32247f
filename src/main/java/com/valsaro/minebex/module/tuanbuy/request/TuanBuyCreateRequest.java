/*
 * Creates a group buy for an item by sending its iid as a POST body parameter to
 * minebex.item.group.create, and reads the reply as a TuanBuyResult.
 */
package com.valsaro.minebex.module.tuanbuy.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyResult;

public class TuanBuyCreateRequest extends BaseApiRequest<TuanBuyResult> {
    public TuanBuyCreateRequest(int iid){
        setTarget(TuanBuyResult.class);
        setApiMethod("minebex.item.group.create");
        setRequestType(RequestType.POST);
        mEntityParams.put("iid", iid);
    }
}
