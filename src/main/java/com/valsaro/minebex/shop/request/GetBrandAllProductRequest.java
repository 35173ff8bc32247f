/*
 * Pages through goods via the brand.home.goods.get API method, read as BrandHomeData. Each setter
 * writes one URL parameter (order, sort, seller_uid or brand_id) and returns this, so a caller can
 * chain the setters before the request is sent.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.BrandHomeData;

public class GetBrandAllProductRequest extends PageRequest<BrandHomeData> {
    public GetBrandAllProductRequest() {
        setApiMethod("minebex.brand.home.goods.get");
        // Among the paged requests in this package, only this one sets an API type; the other
        // PageRequest subclasses leave it alone.
        setApiType(0);
    }

    public final GetBrandAllProductRequest setOrder(int order) {
        mUrlParams.put("order", order);
        return this;
    }

    public final GetBrandAllProductRequest setSort(int sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public final GetBrandAllProductRequest setSellerUid(String sellerUid) {
        mUrlParams.put("seller_uid", sellerUid);
        return this;
    }

    public final GetBrandAllProductRequest setBrandId(String brandId) {
        mUrlParams.put("brand_id", brandId);
        return this;
    }
}
