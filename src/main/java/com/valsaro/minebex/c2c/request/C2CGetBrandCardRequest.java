/*
 * Fetches a page of brand cards with a GET call. Paging comes from PageRequest, and setSellerUid
 * narrows the call to one seller through the seller_uid query parameter.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CBrandCardItem;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetBrandCardRequest extends PageRequest<C2CBrandCardItem> {
    public C2CGetBrandCardRequest() {
        super();
        setApiMethod("minebex.brand.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CGetBrandCardRequest setSellerUid(int sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }
}
