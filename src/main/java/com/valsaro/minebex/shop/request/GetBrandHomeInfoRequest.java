/*
 * Issues a GET to the brand.home.info.get API method and reads the reply as BrandHomeInfo; the
 * constructor adds no parameters.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.BrandHomeInfo;

/**
 * 品牌店首页信息
 */
public class GetBrandHomeInfoRequest extends BaseApiRequest<BrandHomeInfo> {
    public GetBrandHomeInfoRequest() {
        setApiMethod("minebex.brand.home.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
