/*
 * Handles the response to a collection request for one product: on success it writes the item and
 * product ids onto the C2CCollectResult and then calls the callback's onDeleted, while errors go
 * to ErrorHandler and completion does nothing.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.C2CCollectResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

public final class CollectionProductSuccessListener implements RequestListener {
    private C2CCollectionPair owner;
    private C2CCollectionPair.CollectionCallback callback;
    private int iId;
    private int productId;

    public CollectionProductSuccessListener(C2CCollectionPair owner, int iId, int productId, C2CCollectionPair.CollectionCallback callback) {
        this.owner = owner;
        this.iId = iId;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a C2CCollectResult, otherwise this cast throws ClassCastException.
        C2CCollectResult collectResult = (C2CCollectResult) result;
        collectResult.mIId = iId;
        collectResult.mProductId = productId;

        // A null callback is allowed, and the ids are still written onto the result.
        if (callback != null) {
            callback.onDeleted();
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
