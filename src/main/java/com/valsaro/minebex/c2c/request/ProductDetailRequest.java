/*
 * Fetches a ProductDetail from the minebex.ctc.moment.detail.get method.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * A GET; the moment id goes into the URL query.
 */
public class ProductDetailRequest extends BaseApiRequest<ProductDetail> {

    public ProductDetailRequest() {
        setApiMethod("minebex.ctc.moment.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Takes the moment id as an int, while the like and update requests take it as a String.
     * Unlike the other setters in these requests, it is not final.
     */
    public ProductDetailRequest setMomentId(int moment_id) {
        mUrlParams.put("moment_id", moment_id);
        return this;
    }
}
