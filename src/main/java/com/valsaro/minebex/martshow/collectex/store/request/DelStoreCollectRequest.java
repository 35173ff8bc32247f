/*
 * POST request to the minebex.ctc.user.follow API method, parsed into a StoreCollectResult; every
 * instance starts with the entity parameter type set to 1.
 */
package com.valsaro.minebex.martshow.collectex.store.request;

import com.valsaro.minebex.martshow.collectex.store.model.StoreCollectResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelStoreCollectRequest extends BaseApiRequest<StoreCollectResult> {
    public DelStoreCollectRequest() {
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("type", 1);
    }
}
