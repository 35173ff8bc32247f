/*
 * POST request that deletes one saved address by id and parses the reply as CommonData.
 */
package com.valsaro.minebex.member.address.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelAddressRequest extends BaseApiRequest<CommonData> {
    public DelAddressRequest() {
        setApiMethod("minebex.user.address.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Sends the id in the POST body under aid, the same key the update request uses.
     */
    public final void setAddressId(int id) {
        mEntityParams.put("aid", id);
    }
}
