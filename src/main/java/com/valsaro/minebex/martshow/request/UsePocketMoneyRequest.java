/*
 * Builds a POST request that spends pocket money on an item, putting the item id into the entity
 * parameters rather than the URL parameters.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UsePocketMoneyRequest extends BaseApiRequest<CommonData> {

    public UsePocketMoneyRequest() {
        setApiMethod("minebex.pocket.money.use");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UsePocketMoneyRequest setIid(String iid) {
        mEntityParams.put("iid", iid);
        return this;
    }
}
