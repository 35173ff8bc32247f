/*
 * Pages through the brand.newgoods.get API method, read as BrandNewProductList, with seller_uid
 * and brand_id fixed as URL parameters at construction.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.shop.model.BrandNewProductList;

public class GetBrandLatestProductRequest extends PageRequest<BrandNewProductList> {
    public GetBrandLatestProductRequest(String sellerUid, String brandId) {
        setApiMethod("minebex.brand.newgoods.get");
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("brand_id", brandId);
    }
}
