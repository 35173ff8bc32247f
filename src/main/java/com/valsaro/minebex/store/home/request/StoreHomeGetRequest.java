/*
 * Fetches a store's home data with a GET call, keyed by the seller id that setSellerUid puts into
 * the URL params.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.home.model.HomeBaseModel;

/**
 * 店铺信息
 */
public class StoreHomeGetRequest extends BaseApiRequest<HomeBaseModel> {

    public StoreHomeGetRequest() {
        setApiMethod("minebex.wpshop.home.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
    }

    public StoreHomeGetRequest setSellerUid(String sellerUid) {
        // The class does not override getRestUrl, so the seller id reaches the server only through
        // these URL params; calling this again replaces the earlier id.
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }
}
