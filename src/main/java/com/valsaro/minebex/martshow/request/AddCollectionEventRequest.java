package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST request for minebex.user.favor.event.add; the reply parses as a CollectionResult.
 */
public class AddCollectionEventRequest extends BaseApiRequest<CollectionResult> {

    public AddCollectionEventRequest(){
        setApiMethod("minebex.user.favor.event.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}
