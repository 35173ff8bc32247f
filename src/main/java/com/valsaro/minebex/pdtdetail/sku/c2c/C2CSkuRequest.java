/*
 * Builds the API request that fetches a C2C product's SKU data and its REST URL.
 */
package com.valsaro.minebex.pdtdetail.sku.c2c;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取C2C商品的SKU
 */
public class C2CSkuRequest extends BaseApiRequest<String> {


    public C2CSkuRequest() {
        setApiMethod("minebex.ctc.product.sku.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // The moment_id parameter must be set to an integer value before this runs, because %d
        // only formats integer types.
        return String.format("http://api.shop.example/hongren/sku-%d.html", mUrlParams.get("moment_id"));
    }

}
