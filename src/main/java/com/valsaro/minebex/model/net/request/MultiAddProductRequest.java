/*
 * Adds several products to the cart in one POST. The sku ids and item ids are each passed as a
 * single string in the entity parameters, in whatever format the caller builds.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class MultiAddProductRequest extends BaseApiRequest<CommonData> {
    public MultiAddProductRequest() {
        setApiMethod("minebex.cart.multi.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public MultiAddProductRequest setSkuIds(String skuStr) {
        mEntityParams.put("sku_ids", skuStr);
        return this;
    }

    public MultiAddProductRequest setIIds(String iids) {
        mEntityParams.put("iids", iids);
        return this;

    }
}
