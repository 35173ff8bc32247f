/*
 * An API request that deletes an item from the user's favourites, with its response parsed into
 * CollectionResult.
 */
package com.valsaro.minebex.pdtdetail.utils;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Request for minebex.user.favor.item.delete, always sent as POST.
 */
public class DeleteCollectionRequest extends BaseApiRequest<CollectionResult> {
    public DeleteCollectionRequest() {
        setApiMethod("minebex.user.favor.item.delete");
        setRequestType(NetRequest.RequestType.POST);
    }
}
