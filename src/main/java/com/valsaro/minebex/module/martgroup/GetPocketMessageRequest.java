/*
 * Configures a parameterless GET to a named API method, parsed into PocketModel through setTarget.
 */
package com.valsaro.minebex.module.martgroup;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class GetPocketMessageRequest extends BaseApiRequest<PocketModel> {

    public GetPocketMessageRequest() {
        setApiMethod("minebex.pocket.money.get");
        setTarget(PocketModel.class);
        setRequestType(RequestType.GET);
    }

}
