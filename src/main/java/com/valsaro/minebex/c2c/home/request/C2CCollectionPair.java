/*
 * Holds the two collection requests, add and delete, plus the callback interface that the success
 * listeners notify once a request succeeds.
 */
package com.valsaro.minebex.c2c.home.request;

public final class C2CCollectionPair {
    public interface CollectionCallback {
        void onAdded();
        void onDeleted();
    }

    public C2CCollectionRequest addRequest;

    public C2CCollectionRequest deleteRequest;
}
