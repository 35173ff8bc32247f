package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST request for minebex.user.favor.event.delete; the reply parses as a CollectionResult.
 */
public class DelCollectionEventRequest extends BaseApiRequest<CollectionResult>{
    public DelCollectionEventRequest(){
        setApiMethod("minebex.user.favor.event.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
