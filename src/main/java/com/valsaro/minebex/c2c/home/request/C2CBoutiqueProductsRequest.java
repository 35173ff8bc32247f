/*
 * Builds a paged GET request to minebex.ctc.pick.get whose response parses into
 * C2CHomeProductReqResult, starting with 20 items per page.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.C2CHomeProductReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * C2C精选商品请求
 *
 */
public class C2CBoutiqueProductsRequest extends PageRequest<C2CHomeProductReqResult> {

    public C2CBoutiqueProductsRequest() {
        setApiMethod("minebex.ctc.pick.get");
        setRequestType(NetRequest.RequestType.GET);
        setPageSize(20);
    }
}
