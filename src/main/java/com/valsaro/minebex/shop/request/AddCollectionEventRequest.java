/*
 * Describes a POST call to the user.favor.event.add API method, with the reply read as a
 * CollectionResult; it sets no parameters of its own.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddCollectionEventRequest extends BaseApiRequest<CollectionResult> {
    public AddCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.add");
        setRequestType(NetRequest.RequestType.POST);
    }
}
