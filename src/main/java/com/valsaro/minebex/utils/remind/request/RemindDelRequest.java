/*
 * Builds the POST call to minebex.user.remind.del; the constructor fixes method and request type,
 * so only setIId is needed before sending.
 */
package com.valsaro.minebex.utils.remind.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

/**
 * Removes the reminder of an item. Posts iid in the body.
 */
public class RemindDelRequest extends BaseApiRequest<RemindResponseModel> {

    public RemindDelRequest() {
        setApiMethod("minebex.user.remind.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so the call can be chained.
     */
    public RemindDelRequest setIId(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
