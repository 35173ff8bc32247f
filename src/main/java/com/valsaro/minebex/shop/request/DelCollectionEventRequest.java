/*
 * Describes a POST call to the user.favor.event.delete API method, read as a CollectionResult like
 * the add request; it sets no parameters of its own.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelCollectionEventRequest extends BaseApiRequest<CollectionResult> {
    public DelCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
