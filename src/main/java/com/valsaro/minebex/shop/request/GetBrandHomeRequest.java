/*
 * Issues a GET to the brand.home.get API method and reads the reply as BrandHomeData; the
 * constructor adds no parameters.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.BrandHomeData;

/**
 * 品牌店主页数据
 */
public class GetBrandHomeRequest extends BaseApiRequest<BrandHomeData> {
    public GetBrandHomeRequest() {
        setApiMethod("minebex.brand.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
