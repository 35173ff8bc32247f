/*
 * Builds a POST to minebex.user.card.del that removes one saved certificate, with the reply parsed
 * as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除证件
 */
public class DeleteCardNumberRequest extends BaseApiRequest<CommonData> {
    public DeleteCardNumberRequest() {
        setApiMethod("minebex.user.card.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Stores cid in the entity params and returns this, so the call can chain straight after the
     * constructor.
     */
    public DeleteCardNumberRequest setCid(int cid){
        mEntityParams.put("cid", cid);
        return this;
    }
}
