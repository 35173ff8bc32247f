package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * No setters exist, so this GET carries no extra parameters.
 */
public class ProductDetailRequest extends BaseApiRequest<ProductDetail> {

    public ProductDetailRequest() {
        setApiMethod("minebex.ctc.moment.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
