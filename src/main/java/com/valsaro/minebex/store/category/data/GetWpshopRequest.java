/*
 * GET request for a seller's shop categories, parsed into WpshopModel.
 */
package com.valsaro.minebex.store.category.data;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetWpshopRequest extends BaseApiRequest<WpshopModel> {

    public GetWpshopRequest() {
        setApiMethod("minebex.wpshop.classifications.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        // The uid stored by setSellerUid becomes the file name in the path, so uid 42 gives a path
        // ending in 42.html.
        return String.format("http://sapi.shop.example/wpshop/classification/%s.html", mUrlParams.get("seller_uid"));
    }

    public final GetWpshopRequest setSellerUid(int sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }
}
