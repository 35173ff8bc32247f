/*
 * Builds a GET request for pocket-money data, parsed into PocketModel. The constructor chosen
 * decides which API method name is used.
 */
package com.valsaro.minebex.tuan.martgroup.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;

public class GetPocketMessageRequest extends BaseApiRequest<PocketModel> {

    public GetPocketMessageRequest() {
        setApiMethod("minebex.pocket.money.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * This constructor differs only in choosing the user-scoped API method name.
     */
    @Deprecated
    public GetPocketMessageRequest(int id) {
        setApiMethod("minebex.user.pocket.money.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Stored as the "check" URL parameter and returned for chaining.
     */
    public GetPocketMessageRequest setCheck(int check) {
        mUrlParams.put("check", check);
        return this;
    }


}
