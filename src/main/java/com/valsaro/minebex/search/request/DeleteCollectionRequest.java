/*
 * Prepares a POST to the favorites item delete API method, decoded into a CollectionResult; it
 * defines no parameter setters of its own.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteCollectionRequest extends BaseApiRequest<CollectionResult> {

    public DeleteCollectionRequest() {
        setApiMethod("minebex.user.favor.item.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
