/*
 * Handles the response to a collection add: on success it writes the item id into the
 * C2CCollectResult and calls the callback's onAdded, while errors go to ErrorHandler and
 * completion does nothing.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.C2CCollectResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

public final class CollectionSuccessListener implements RequestListener {

    private C2CCollectionPair owner;
    private C2CCollectionPair.CollectionCallback callback;
    private int iId;

    public CollectionSuccessListener(C2CCollectionPair owner, int iId, C2CCollectionPair.CollectionCallback callback) {
        this.owner = owner;
        this.iId = iId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        C2CCollectResult collectResult = (C2CCollectResult) result;
        // The id comes from the constructor and is written onto the result object before the
        // callback runs.
        collectResult.mIId = iId;

        // A null callback is allowed, and the id is still written.
        if (callback != null) {
            callback.onAdded();
        }
    }

    @Override
    public final void onError(Exception e) {
        ErrorHandler.handleException(e);
    }

    @Override
    public final void onComplete() {

    }
}
