/*
 * Builds the GET request for a travel product's stock, parsed into TravelStockResult. setProductId
 * stores the id in mUrlParams, and getRestUrl reads it back to build the path.
 */
package com.valsaro.minebex.family.productdetail.request;

import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ProductDetailStockRequest extends PageRequest<TravelStockResult> {
    public ProductDetailStockRequest setProductId(int pid) {
        mUrlParams.put("product_id", pid);
        return this;
    }

    public ProductDetailStockRequest() {
        setApiMethod("minebex.family.travel.stock.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // Product 12 gives ".../stock_get/v2/12.html". If setProductId was never called, the id
        // formats as "null".
        return String.format("http://sapi.shop.example/family/travel/stock_get/v2/%d.html", mUrlParams.get("product_id"));
    }
}
